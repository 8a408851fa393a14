/*
 * The two camera operations: still image capture or video recording.
 */
package com.telmelin.ent.app.videocamera

sealed class CameraOp {
    object Image : CameraOp()
    object Video : CameraOp()
}
