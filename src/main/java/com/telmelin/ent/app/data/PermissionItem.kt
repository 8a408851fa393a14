/*
 * Pairs one permission name with display text and whether it is granted.
 */
package com.telmelin.ent.app.data

data class PermissionItem(
    val permissionName: String,
    val chineseName: String,
    val description: String,
    val isGranted: Boolean
)
