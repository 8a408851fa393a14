/*
 * Four camera states: Idle, Preview, Image and Video.
 */
package com.telmelin.ent.app.videocamera

sealed class CameraState {
    object Idle : CameraState()
    object Preview : CameraState()
    object Image : CameraState()
    object Video : CameraState()
}
