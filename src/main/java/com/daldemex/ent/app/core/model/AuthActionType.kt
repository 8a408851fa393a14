/*
 * Maps action type strings to enum constants and to localized text. get matches a string against
 * each constant's type ignoring case and returns null if none match. getCancelTips and getOkTips
 * pass that result into a when, so unknown strings fall back to the default tips. Only SEAL and
 * QR_SEAL get seal-specific text. getDesc picks a description resource for each constant.
 */
package com.daldemex.ent.app.core.model

import android.content.Context
import com.daldemex.ent.app.core.R

enum class AuthActionType(val type: String) {
    LOGIN(type = "Login"),
    QR_LOGIN(type = "QrLogin"),

    AUTO_AUTH(type = "autoAuth"),
    AUTO_LOGIN(type = "autoLogin"),

    //签名
    SIGN(type = "Sign"),

    //加密
    ENC(type = "Enc"),

    //解密
    DEC(type = "Dec"),

    //盖章
    SEAL(type = "Seal"),
    QR_SEAL(type = "QrSeal"),

    //静默签名
    SILENT_SIGN(type = "SilentSign"),
    ;

    companion object {
        /**
         * "auto" is the leading part of the AUTO_AUTH and AUTO_LOGIN types, just as "Qr" starts
         * QR_LOGIN and QR_SEAL, and "Silent" starts SILENT_SIGN.
         */
        const val THIRD_PREFIX = "auto"

        //扫码相关交易
        const val QR_PREFIX = "Qr"

        //静默操作，不用点击确认，直接出结果
        const val SILENT_PREFIX = "Silent"

        fun get(type: String): AuthActionType? {
            // Matching ignores case, so get("qrseal") returns QR_SEAL. Since no two types are
            // equal ignoring case, at most one constant can match.
            return AuthActionType.values().firstOrNull { value -> value.type.equals(type, true) }
        }

        fun getCancelTips(context: Context, type: String): String {
            return context.getString(
                when (AuthActionType.Companion.get(type)) {
                    AuthActionType.SEAL, AuthActionType.QR_SEAL -> R.string.auth_cancel_tips_seal
                    else -> R.string.auth_cancel_tips_default
                }
            )
        }

        fun getOkTips(context: Context, type: String): String {
            return context.getString(
                when (AuthActionType.Companion.get(type)) {
                    AuthActionType.SEAL, AuthActionType.QR_SEAL -> R.string.auth_ok_tips_seal
                    else -> R.string.auth_ok_tips_default
                }
            )
        }
    }

    fun getDesc(context: Context): String {
        return context.getString(
            when (this) {
                LOGIN -> {
                    R.string.auth_action_type_login
                }
                QR_LOGIN -> {
                    R.string.auth_action_type_qr_login
                }
                SIGN -> {
                    R.string.auth_action_type_sign
                }
                ENC -> {
                    R.string.auth_action_type_enc
                }
                DEC -> {
                    R.string.auth_action_type_dec
                }
                SEAL -> {
                    R.string.auth_action_type_seal
                }
                QR_SEAL -> {
                    R.string.auth_action_type_qr_seal
                }
                else -> {
                    R.string.auth_action_type_default
                }
            }
        )
    }
}
