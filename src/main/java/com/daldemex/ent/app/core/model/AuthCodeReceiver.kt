/*
 * Maps a receiver string to EMAIL or SMS.
 */
package com.daldemex.ent.app.core.model

enum class AuthCodeReceiver(
    val receiver: String
) {
    EMAIL(receiver = "email"),
    SMS(receiver = "sms");

    companion object {
        /**
         * The comparison is exact and case-sensitive. For example, "SMS" or an unknown value
         * returns EMAIL.
         */
        fun getAuthCodeReceiver(receiver: String): AuthCodeReceiver {
            for (e in values()) {
                if (e.receiver == receiver) {
                    return e
                }
            }
            return EMAIL
        }
    }
}
