/*
 * Turns the callback-style QR scan into one suspend call that returns whatever ScanQrcodeResult
 * the scan callback delivers.
 */
package com.telmelin.ent.base.widget.qrcode

import androidx.fragment.app.FragmentManager

import com.telmelin.ent.base.ext.resumeSafely

import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 扫描二维码
 */
suspend fun scanQrcode(fm: FragmentManager, authority: String): ScanQrcodeResult {
    // The caller stays suspended until the scan callback fires.
    return suspendCancellableCoroutine { continuation ->
        getScanQrcodeFragment(fm, authority).scan { result ->
            continuation.resumeSafely(result)
        }
    }
}
