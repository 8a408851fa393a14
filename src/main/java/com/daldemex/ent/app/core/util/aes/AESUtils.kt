/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding, carrying the
 * ciphertext as Base64 without line breaks. encrypt throws on failure, while decrypt catches
 * errors, prints them and returns null. Text is recovered only when decrypt receives the same key
 * bytes that encrypt used.
 */
package com.daldemex.ent.app.core.util.aes

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object AESUtils {

    /**
     * 加密
     * @param sSrc 加密内容
     * @param sKey key
     */
    @Throws(Exception::class)
    fun encrypt(sSrc: String, sKey: ByteArray): String {
        // The key bytes are used as given; AES takes 16, 24 or 32 bytes, and other lengths make
        // cipher.init throw.
        val skeySpec = SecretKeySpec(sKey, "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding") // "算法/模式/补码方式"
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec)
        val encrypted = cipher.doFinal(sSrc.toByteArray(Charset.forName("utf-8")))
        //加密数据是byte数组，若是存储到文本文件当中是乱码，所以需要用Base64编码为文本，取出数据解码就可以了。
        return Base64.encodeToString(encrypted, Base64.NO_WRAP)
    }

    /**
     * 解密
     * @param sSrc 解密内容
     * @param sKey key
     */
    @Throws(Exception::class)
    fun decrypt(sSrc: String, sKey: ByteArray): String? {
        try {
            val skeySpec = SecretKeySpec(sKey, "AES")
            val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec)
            // Malformed Base64 throws IllegalArgumentException here, which the outer catch turns
            // into null.
            val encrypted = Base64.decode(sSrc, Base64.NO_WRAP)
            try {
                // A wrong key or damaged ciphertext usually fails the padding check here and
                // yields null.
                val original = cipher.doFinal(encrypted)
                return String(original, Charsets.UTF_8)
            } catch (e: Exception) {
                println(e.toString())
                return null
            }
        } catch (ex: Exception) {
            println(ex.toString())
            return null
        }
    }

}
