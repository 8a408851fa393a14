/*
 * Callbacks that receive camera operation results and images to analyse.
 */
package com.telmelin.ent.app.videocamera

import androidx.camera.core.ImageProxy

interface CameraFragmentListener {
    fun onOperationResult(result: CameraOpResult)

    fun analyseImage(proxy: ImageProxy)
}
