/*
 * Bundles device and app details with the report content for an error submission.
 */
package com.daldemex.ent.app.core.model

import java.net.URLEncoder

/**
 * 错误上报数据，toString 生成 URL 编码的表单参数
 */
class ErrorReport(
        private val osType: String,
        private val osVersion: String,
        private val deviceId: String,
        private val appVersion: String,
        private val content: String) {

    override fun toString(): String {
        // Every value, including the fixed platform, is UTF-8 encoded by URLEncoder, so a space
        // becomes + and any & or = inside a value cannot break the key=value pairs.
        return "platform=${URLEncoder.encode("android", Charsets.UTF_8.name())}" +
                "&osType=${URLEncoder.encode(osType, Charsets.UTF_8.name())}" +
                "&osVersion=${URLEncoder.encode(osVersion, Charsets.UTF_8.name())}" +
                "&deviceId=${URLEncoder.encode(deviceId, Charsets.UTF_8.name())}" +
                "&appVersion=${URLEncoder.encode(appVersion, Charsets.UTF_8.name())}" +
                "&content=${URLEncoder.encode(content, Charsets.UTF_8.name())}"
    }
}
