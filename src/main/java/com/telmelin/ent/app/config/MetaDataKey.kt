/*
 * Holds key strings for the server base URL, channel and SDK license entries.
 */
package com.telmelin.ent.app.config

object MetaDataKey {

    const val SERVER_BASE_URL = "SZCA_BASE_URL"
    const val CHANNEL = "SZCA_CHANNEL"
    const val SDK_LICENSE = "SZCA_SDK_LICENSE"

}
