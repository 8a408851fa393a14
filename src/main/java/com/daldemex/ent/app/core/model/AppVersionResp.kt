/*
 * Server response wrapping an AppVersion, which starts out empty.
 */
package com.daldemex.ent.app.core.model

class AppVersionResp : BaseServerResp() {

    var appVersion = AppVersion()

    var opType: Int = 0

    var source: String = ""
}
