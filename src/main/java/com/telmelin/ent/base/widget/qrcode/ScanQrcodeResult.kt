/*
 * Closed set of QR-scan outcomes: success with the decoded text, cancellation, or failure.
 */
package com.telmelin.ent.base.widget.qrcode

sealed class ScanQrcodeResult {
    // 识别成功
    class Success(val content: String) : ScanQrcodeResult()

    // 取消扫描
    object Cancel : ScanQrcodeResult()

    // 识别失败
    object Failure : ScanQrcodeResult()
}
