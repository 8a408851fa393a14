/*
 * Pairs each registration method with a string. getRegisterMethod returns the first constant whose
 * string matches exactly, otherwise AUTH_CODE, so an unknown or misspelled value silently becomes
 * AUTH_CODE.
 */
package com.daldemex.ent.app.core.model

enum class RegisterMethod(val method: String) {
    AUTH_CODE("auth_code"),
    LIVE_AUTH_RESULT("szca_check_living_body_verity"),
    LIVE_AUTH("szca_openapi_face_auth_image_verify"),
    LIVE_AUTH_WITH_ID_CARD("szca_openapi_face_auth_image_verify_only");

    companion object {
        fun getRegisterMethod(method: String): RegisterMethod {
            values().forEach {
                if (it.method == method) {
                    return it
                }
            }
            return AUTH_CODE
        }
    }
}
