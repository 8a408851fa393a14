package com.telmelin.ent.cnative.constant

/**
 * Plain int codes; SIGN 1 and ENC 2 match the codes in UsageType.
 */
object CertType {
    //int
    const val SIGN = 1  //签名证书
    const val ENC = 2   //加密证书
}
