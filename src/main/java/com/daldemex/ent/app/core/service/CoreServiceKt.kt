package com.daldemex.ent.app.core.service

/**
 * 多态范型的getService，使用方式：
 * val service by serviceOf<ServiceName>()
 */
inline fun <reified T: CoreService> serviceOf(): CoreServiceDelegate<T> {
    return CoreServiceDelegate(T::class)
}
