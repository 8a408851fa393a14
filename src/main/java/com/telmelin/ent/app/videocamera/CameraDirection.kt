/*
 * Camera facing choices, each with an integer code.
 */
package com.telmelin.ent.app.videocamera

sealed class CameraDirection(val code: Int) {
    object Front : CameraDirection(1)
    object Back : CameraDirection(2)

    object Any : CameraDirection(0)

    companion object {
        /**
         * Only 1 and 2 match; any other code, such as 5, maps to Any.
         */
        fun generateByCode(code: Int): CameraDirection {
            return if (code == Front.code) Front
            else if (code == Back.code) Back
            else Any
        }
    }
}
