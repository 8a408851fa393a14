/*
 * Constants for reaching the third-party service: its package prefix, its bind action, and an
 * encryption key.
 */
package com.daldemex.ent.app.third.constant

const val SERVICE_PACKAGE_BASE_NAME = "com.telmelin.ent.app.mo."
const val SERVICE_ACTION_NAME = "com.telmelin.ent.app.third.SzcaThirdApiService"


const val ENC_KEY = "ENC_KEY_PLACEHOLDER"
