/*
 * Maps Android permission names to string resources found by name, and masks names for display.
 */
package com.telmelin.ent.base.ext

import android.content.Context
import java.util.Locale

/**
 * Android Permission 字符串格式化。
 * @param context 用于获取字符串资源
 */
fun String.permissionSemanticName(context: Context) = replace("android.permission.", "").let {
    // For example, android.permission.CAMERA looks up permission_name_camera. A missing resource
    // gives an empty string.
    val id = context.resources.getIdentifier(
        "permission_name_${it.lowercase(Locale.ENGLISH)}",
        "string",
        context.packageName
    )
    return@let if (id != 0) context.getString(id) else ""
}

fun String.permissionSemanticNameTip(context: Context) = replace("android.permission.", "").let {
    val id = context.resources.getIdentifier(
        "permission_name_tip_${it.lowercase(Locale.ENGLISH)}",
        "string",
        context.packageName
    )
    return@let if (id != 0) context.getString(id) else ""
}


/**
 * Android Permission 字符串格式化。
 * @param context 用于获取字符串资源
 */
fun List<String>.permissionSemanticName(context: Context) =
    map {
        it.permissionSemanticName(context)
    }.toSet()

/**
 * Blank and one-character strings come back unchanged. Otherwise every character but the last
 * becomes '*', so "abcd" gives "***d".
 */
fun String.maskNameKeepLast() =
    if (isBlank())
        this
    else if (length == 1)
        this
    else
        "*".repeat(length - 1) + last()
