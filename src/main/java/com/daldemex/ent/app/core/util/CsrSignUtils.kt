package com.daldemex.ent.app.core.util

import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec

/**
 * 签名工具类
 */
object CsrSignUtils {

    /**
     * 生成EC密钥对
     * @return Pair<私钥, 公钥>
     */
    @Throws(Exception::class)
    fun generateKeyPair(): Pair<PrivateKey, PublicKey> {
        val keyPairGenerator = KeyPairGenerator.getInstance("EC")
        keyPairGenerator.initialize(ECGenParameterSpec("secp256r1"))
        val keyPair = keyPairGenerator.generateKeyPair()
        
        return Pair(keyPair.private, keyPair.public)
    }

    /**
     * 对给定的数据使用 SHA256withECDSA 进行签名
     * @param hashData 要签名的数据
     * @param privateKey ECDSA 私钥
     * @return 原始签名字节（DER 编码）
     */
    @Throws(Exception::class)
    fun signHashData(hashData: ByteArray, privateKey: PrivateKey): ByteArray {
        val signature = Signature.getInstance("SHA256withECDSA")
        signature.initSign(privateKey)
        signature.update(hashData)
        return signature.sign()
    }

    /**
     * 使用新生成的密钥对对数据进行签名（不复用密钥）
     * @param hashData 要签名的数据
     * @return DER 编码的 ECDSA 签名字节
     */
    @Throws(Exception::class)
    fun signHashDataOnce(hashData: ByteArray): ByteArray {
        val (privateKey, _) = generateKeyPair()
        return signHashData(hashData, privateKey)
    }
}
