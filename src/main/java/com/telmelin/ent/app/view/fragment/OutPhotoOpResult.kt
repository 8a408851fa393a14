package com.telmelin.ent.app.view.fragment

import android.net.Uri

/**
 * 调用外部应用获取照片的返回结果，区分成功/取消/失败。
 */
sealed class OutPhotoOpResult {

    /**
     * 成功拿到 [uri]。
     *
     * @param uri 外部 Intent 返回的 Uri
     */
    class Success(val uri: Uri) : OutPhotoOpResult()

    /** 操作被取消。 */
    object Cancel : OutPhotoOpResult()

    /** 操作失败。 */
    object Failure : OutPhotoOpResult()
}
