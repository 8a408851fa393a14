package com.telmelin.ent.base.util

/**
 * 多权限响应包装类，负责处理多个权限请求的响应结果
 * 
 * @param responses 权限响应列表，包含所有请求权限的响应结果
 */
class MultiPermissionResponse(
    responses: List<PermissionResponse>,
) {
    /**
     * 是否所有权限都已被授予
     */
    val isAllGranted: Boolean = responses.all { it.isGranted() }
    /**
     * 是否存在任何被拒绝的权限
     */
    val isAnyDenied: Boolean = responses.any { it.isDenied() }
    
    /**
     * 是否存在任何被永久拒绝的权限
     */
    val isAnyPermanentlyDenied: Boolean = responses.any { it.isPermanentlyDenied() }
    
    /**
     * 已授予的权限名称列表
     */
    val grantedPermissionNames: List<String> = responses.filter { it.isGranted() }.map { it.name }.toList()
    
    /**
     * 被拒绝的权限名称列表
     */
    val deniedPermissionNames: List<String> = responses.filter { it.isDenied() }.map { it.name }.toList()
    
    /**
     * 被永久拒绝的权限名称列表
     */
    val permanentlyDeniedPermissionNames: List<String> = responses.filter { it.isPermanentlyDenied() }.map { it.name }.toList()
}
