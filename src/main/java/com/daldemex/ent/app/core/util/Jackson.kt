/*
 * Converts between objects and JSON text through one shared ObjectMapper, which the init block
 * configures on first access before any method can use it. The writing methods return a String
 * argument unchanged and otherwise serialize it, giving null on IOException. The reading methods
 * give null for empty input or parse failure instead of throwing. obj2Map chains obj2String with
 * the parametric string2Obj to read an object's JSON back as a String-to-String map.
 */
package com.daldemex.ent.app.core.util

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.SerializationFeature
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 对象与字符串的转换，基于Object Mapper
 */
object Jackson {

    /**
     * 屏蔽了FAIL_ON_EMPTY_BEANS
     * 屏蔽了FAIL_ON_UNKNOWN_PROPERTIES，反序列化不报错
     * 日期统一格式 为 yyyy-MM-dd HH:mm:ss
     * 序列化时总是包含所有属性
     */
    private val objectMapper = ObjectMapper()

    private const val STANDARD_FORMAT = "yyyy-MM-dd HH:mm:ss"

    init {
        objectMapper.setSerializationInclusion(JsonInclude.Include.ALWAYS)
        objectMapper.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS)
        objectMapper.disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
        //忽略 在json字符串中存在，但是在java对象中不存在对应属性的情况
        objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
        // Because WRITE_DATES_AS_TIMESTAMPS is disabled above, Date values are written as text in
        // this pattern with US locale instead of epoch milliseconds.
        objectMapper.dateFormat = SimpleDateFormat(STANDARD_FORMAT, Locale.US)
    }

    /**
     * 对象转字符串
     */
    fun obj2String(obj: Any): String? {
        // A String argument is returned as is, not quoted as a JSON string literal.
        return if (obj is String) obj else try {
            objectMapper.writeValueAsString(obj)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 对象转美化后的字符串
     */
    fun obj2PrettyString(obj: Any): String? {
        return if (obj is String) obj else try {
            objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(obj)
        } catch (e: IOException) {
            null
        }
    }

    /**
     * 字符串转对象
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> string2Obj(str: String, clazz: Class<T>): T? {
        if (str.isEmpty()) {
            return null
        }

        // Skips parsing when String is requested, so plain text that is not valid JSON still comes
        // back as itself.
        if (clazz === String::class.java) {
            return str as T
        }

        try {
            return objectMapper.readValue(str, clazz)
        } catch (e: IOException) {
        }

        return null
    }

    /**
     * 字符串转复杂对象
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> string2Obj(str:String, typeReference: TypeReference<T>):T?{
        if (str.isEmpty()) {
            return null
        }

        // Only a type that is exactly String matches here; a parameterized type such as
        // List<String> still goes through Jackson.
        if (typeReference.type === String::class.java) {
            return str as T
        }

        try {
            return objectMapper.readValue(str, typeReference)
        } catch (e: IOException) {
        }

        return null
    }

    /**
     * 字符串转复杂对象
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> string2Obj(str: String, collectionClass: Class<*>, vararg elementClasses: Class<*>): T? {
        // For example, Map::class.java with String and String builds the type Map<String, String>.
        val type = objectMapper.typeFactory.constructParametricType(collectionClass, *elementClasses)
        var obj: T? = null
        try {
            // Unlike the other overloads there is no empty check, so an empty string reaches
            // readValue; any exception leaves obj null.
            obj = objectMapper.readValue<T>(str, type)
        } catch (e: Exception) {
        }

        return obj
    }
    fun obj2Map(obj: Any): Map<String, String>? {
        val str = obj2String(obj)
        return if (str != null && str.isNotEmpty()) {
            // Round-trips through JSON, so the map follows the mapper's serialization settings,
            // including null properties written under Include.ALWAYS; a failed conversion gives
            // null.
            string2Obj(str, Map::class.java, String::class.java, String::class.java)
        } else null
    }
}
