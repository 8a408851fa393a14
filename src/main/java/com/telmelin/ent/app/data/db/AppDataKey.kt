/*
 * Key names for rows in app_data; the 1-to-2 migration reads ACCOUNT and SERVER_BASE_URL and then
 * deletes those rows.
 */
package com.telmelin.ent.app.data.db

object AppDataKey {

    const val ACCOUNT = "app_account"
    const val SERVER_BASE_URL = "server_base_url"
    const val SEAL_PEN_SIZE = "seal_pen_size"
    const val PRIVACY_AGREEMENT = "privacy_agreement"
}
