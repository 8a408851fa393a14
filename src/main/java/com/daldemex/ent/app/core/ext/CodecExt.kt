package com.daldemex.ent.app.core.ext

import android.util.Base64

/**
 * @des  编解码扩展方法
 */

// Base64 解码
fun String.base64Decode(): ByteArray {
    return Base64.decode(this, Base64.NO_WRAP)
}

// Base64 编码
fun ByteArray.encodeBase64(): String {
    // NO_WRAP keeps the output on one line with no newline characters.
    return Base64.encodeToString(this, Base64.NO_WRAP)
}
