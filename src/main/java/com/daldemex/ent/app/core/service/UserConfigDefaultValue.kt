/*
 * Default strings for the three auto-auth settings; status is stored as text.
 */
package com.daldemex.ent.app.core.service

/** 用户配置默认值 */
internal object UserConfigDefaultValue {

    const val AUTO_AUTH_START_TIME = "08:00"
    const val AUTO_AUTH_END_TIME = "18:00"
    const val AUTO_AUTH_STATUS = "false"

}
