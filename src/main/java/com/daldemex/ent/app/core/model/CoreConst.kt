/*
 * Holds a size limit in bytes: 14 × 1024 × 1024 = 14,680,064.
 */
package com.daldemex.ent.app.core.model

const val HTTP_FILE_MAX_SIZE = 14 * 1024 * 1024 // 14M
