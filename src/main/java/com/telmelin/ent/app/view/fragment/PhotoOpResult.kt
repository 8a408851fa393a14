package com.telmelin.ent.app.view.fragment

import android.net.Uri

/**
 * 照片操作结果建模。
 */
sealed class PhotoOpResult {

    /**
     * 照片处理成功，[uri] 为结果照片的 Uri。
     */
    data class Success(val uri: Uri) : PhotoOpResult()

    /**
     * 处理过程中失败，[message] 为错误信息。
     */
    data class Error(val message: String) : PhotoOpResult()
}
