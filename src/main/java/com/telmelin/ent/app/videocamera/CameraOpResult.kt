/*
 * Outcome of a camera operation: Success carries uri and filePath, Failure carries a message.
 */
package com.telmelin.ent.app.videocamera

import android.net.Uri

sealed class CameraOpResult {
    class Success(val op: CameraOp, val uri: Uri, val filePath: String) : CameraOpResult()
    class Failure(val op: CameraOp, val msg: String) : CameraOpResult()
}
