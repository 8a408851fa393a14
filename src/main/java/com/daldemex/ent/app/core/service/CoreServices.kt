/*
 * A registry that holds one CoreService instance per concrete class. createServices builds a
 * shared CoreDbHelper and constructs every service. The instances are stored not by that function
 * but by CoreService's init calling register. Callers look them up by KClass through get.
 */
package com.daldemex.ent.app.core.service

import android.content.Context
import com.daldemex.ent.app.core.db.CoreDbHelper
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

/**
 * CoreService聚合对象
 *
 */
internal object CoreServices {

    /**
     * 存储的CoreService的map，key是类，value是类实例
     */
    private val services: ConcurrentHashMap<Class<out CoreService>, CoreService> = ConcurrentHashMap()

    /**
     * 创建CoreService，同时存入到services中
     */
    fun createServices(context: Context) {
        // 获得应用全局的上下文
        val appContext = context.applicationContext
        // 生成CoreDbHelper
        val coreDbHelper = CoreDbHelper(appContext)

        // The return values are not kept here; each constructor adds itself to services through
        // CoreService's init.
        ServerService(appContext)
        AppConfigService(appContext, coreDbHelper)
        RegisterService(appContext)
        UserService(appContext, coreDbHelper)
        UserConfigService(appContext, coreDbHelper)
        CertService(appContext, coreDbHelper)
        AuthService(appContext)
        SignService(appContext)
        SealService(appContext, coreDbHelper)
        FileService(appContext)
        AuthOtherService(appContext)
    }

    /**
     * 对于每个CoreService建立到对应的Map中
     */
    fun CoreService.register() {
        // The key is the runtime class, so constructing a second instance of the same class
        // replaces the first.
        services[this@register.javaClass] = this
    }

    /**
     * 根据类名才状态Map中找到该服务，并返回
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : CoreService> KClass<T>.get(): T {
        // Lookup is by exact class, so a service must be requested by its concrete class; a
        // superclass key finds nothing.
        return services[this.java] as T
    }
}
