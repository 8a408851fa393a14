package com.daldemex.ent.app.core.service

import com.daldemex.ent.app.core.service.CoreServices.get
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * Hands out the instance that CoreServices registered for the class. The lookup happens at each
 * access, since the services refer to each other and are created one after another.
 */
class CoreServiceDelegate<T : CoreService>(private val kClass: KClass<T>) : ReadOnlyProperty<Any?, T> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T = kClass.get()
}
