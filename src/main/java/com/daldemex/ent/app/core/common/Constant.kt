package com.daldemex.ent.app.core.common

/**
 * 默认服务器名称
 */
const val DEFAULT_SERVER_NAME = "SZCA_CERT_SERVER"

/**
 * 默认用户证书名称
 */
const val DEFAULT_USER_CERT_NAME = ""

/**
 * 默认用户企业证书名称
 */
const val DEFAULT_USER_ENT_NAME = ""
