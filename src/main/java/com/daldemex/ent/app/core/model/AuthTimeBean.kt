package com.daldemex.ent.app.core.model

/**
 * An option of the authorise-other duration list: its label and its value.
 */
data class AuthTimeBean(val name: String, val value: String)
