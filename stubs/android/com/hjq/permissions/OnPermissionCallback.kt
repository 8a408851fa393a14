/*
 * Stand-in for XXPermissions (com.hjq.permissions), which no registry here serves: the result callback of a
 * permission request.
 */
package com.hjq.permissions

interface OnPermissionCallback {
    /** The permissions granted; allGranted when every one asked for was. */
    fun onGranted(permissions: List<String>, allGranted: Boolean)

    /** The permissions refused; doNotAskAgain when the platform will not ask the user again. */
    fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {}
}
