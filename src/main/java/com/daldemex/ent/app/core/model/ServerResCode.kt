/*
 * Two integer codes kept as compile-time constants whose names carry their numbers.
 */
package com.daldemex.ent.app.core.model

/**
 * 服务器返回码
 */
object ServerResCode {
    const val RES_CODE_1004 = 1004
    const val RES_CODE_5001 = 5001
}
