/*
 * Auto-authorization settings whose user-side part is written out as JSON under UserConfigKey
 * names.
 */
package com.daldemex.ent.app.core.model

import com.daldemex.ent.app.core.service.UserConfigKey
import com.daldemex.ent.app.core.util.Jackson

class AutoAuthConfig {
    var serverStatus = false
    var status = false
    var startTime = "08:00"
    var endTime = "18:00"

    /**
     * serverStatus is left out of the JSON. The !! throws if Jackson.obj2String returns null.
     */
    fun toPlainText(): String {
        val map: MutableMap<String, String> = HashMap()
        map[UserConfigKey.AUTO_AUTH_STATUS] = status.toString()
        map[UserConfigKey.AUTO_AUTH_START_TIME] = startTime
        map[UserConfigKey.AUTO_AUTH_END_TIME] = endTime
        return Jackson.obj2String(map)!!
    }
}
