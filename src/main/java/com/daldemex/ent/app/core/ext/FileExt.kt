/*
 * File helpers: check whether a path exists, create parent directories, and write or read a whole
 * file as bytes.
 */
package com.daldemex.ent.app.core.ext

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException

/**
 * @des  文件扩展方法
 */

// 文件是否存在。
fun String.exists(): Boolean {
    return try {
        File(this).exists()
    } catch (e: Exception) {
        false
    }
}

// 创建文件的父目录。
fun File.createParent(): Boolean {
    // 没有父目录的相对路径无需创建
    val parent = parentFile ?: return true
    // True when the directory already exists or mkdirs creates it; false means creation failed.
    return parent.exists() || parent.mkdirs()
}

// 将字节数组写入文件。
@Throws(IOException::class)
fun File.writeByteArray(data: ByteArray, append: Boolean = false) {
    if (!exists()) {
        // The result is not checked; if the parent is still missing, FileOutputStream throws
        // FileNotFoundException, which is an IOException.
        createParent()
    }
    // use closes the stream even if write throws; append=true adds to the end of the file instead
    // of truncating it.
    FileOutputStream(this, append).use {
        it.write(data)
        it.flush()
    }
}

// 从文件中读取字节数组
@Throws(IOException::class)
fun File.readByteArray(): ByteArray {
    if (!exists()) {
        // A missing file gives an empty array, not an error.
        return byteArrayOf()
    }
    val os = ByteArrayOutputStream()
    FileInputStream(this).use { fis ->
        val buffer = ByteArray(1024)
        var len = 0
        // Reads 1 KB chunks until read returns -1 at end of file; a 2500-byte file takes reads of
        // 1024, 1024 and 452 bytes.
        while (fis.read(buffer, 0, buffer.size).also { len = it } > 0) {
            os.write(buffer, 0, len)
            os.flush()
        }
    }
    return os.toByteArray()
}
