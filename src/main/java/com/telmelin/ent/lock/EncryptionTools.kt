/*
 * Hex and MD5 helpers. Byte arrays convert to and from uppercase hex, and strings or files hash to
 * MD5 hex, with an empty string on failure.
 */
package com.telmelin.ent.lock

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

/**
 * Hashes the string's UTF-8 bytes and returns 32 uppercase hex digits. Any Throwable yields "".
 */
fun String.getMd5(): String {
    return try {
        val digest = MessageDigest.getInstance("MD5")
        digest.digest(toByteArray()).toHexString()
    } catch (e: Throwable) {
        ""
    }
}

/**
 * Streams the file in 8192-byte chunks so it is never loaded whole. The result is lowercase,
 * unlike String.getMd5, and it is empty if reading fails.
 */
fun File.getMd5(): String {
    var bigInt: BigInteger? = null
    try {
        val buffer = ByteArray(8192)
        var len = 0
        val digest = MessageDigest.getInstance("MD5")
        FileInputStream(this).use { fis ->
            while (fis.read(buffer).also { len = it } != -1) {
                digest.update(buffer, 0, len)
            }
        }
        val bytes = digest.digest()
        bigInt = BigInteger(1, bytes)
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    } catch (e: IOException) {
        e.printStackTrace()
    }
    // Padded to 32 digits, as toString(16) drops leading zeros.
    return bigInt?.toString(16)?.padStart(32, '0') ?: ""
}

fun ByteArray.toHexString(): String {
    val stringBuilder = StringBuilder()
    // Masking with 0xFF keeps negative bytes positive, so -1 becomes ff and not ffffffff. Single
    // digits get a leading zero, so 10 becomes 0a.
    this.forEach { byte ->
        val hexStr = Integer.toHexString(byte.toInt() and 0xFF)
        if (hexStr.length == 1) {
            stringBuilder.append("0").append(hexStr)
        } else {
            stringBuilder.append(hexStr)
        }
    }
    return stringBuilder.toString().uppercase(Locale.getDefault())
}


fun String.toHexByteArray(): ByteArray {
    // Uppercasing lets lowercase input decode. Each pair of digits forms one byte, so "0a1b" gives
    // 0x0A, 0x1B, and a final odd digit is not read.
    val str = this.uppercase(Locale.getDefault())
    val len = str.length / 2
    val chars = str.toCharArray()
    val bytes = ByteArray(len)
    for (i in 0 until len) {
        bytes[i] = (chars[2 * i].toHexByte().toInt() shl 4 or chars[2 * i + 1].toHexByte().toInt()).toByte()
    }
    return bytes
}

fun Char.toHexByte(): Byte {
    return "0123456789ABCDEF".indexOf(this).toByte()
}

/**
 * Wraps the extension for callers that need a named object.
 */
object EncryptionTools {
    fun toHexString(bytes: ByteArray): String = bytes.toHexString()
}
