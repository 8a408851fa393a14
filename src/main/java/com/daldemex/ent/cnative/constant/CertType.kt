/*
 * Integer flags for signing (0x01) and encryption (0x02) certificates.
 */
package com.daldemex.ent.cnative.constant

object CertType {
    //签名证书
    const val SIGN = 0X01

    //加密证书
    const val ENC = 0X02
}
