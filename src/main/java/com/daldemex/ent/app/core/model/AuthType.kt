/*
 * Two authorization outcomes, each paired with the string held in type.
 */
package com.daldemex.ent.app.core.model

enum class AuthType(val type: String) {
    OK("OK"),
    CANCEL("Cancel")
}
