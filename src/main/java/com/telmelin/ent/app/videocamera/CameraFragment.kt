/*
 * Runs a CameraX session for the hosting screen: startPreview binds a preview, a frame analyser
 * and a video recorder to the view's lifecycle, startRecording writes a clip to the cache
 * directory, and stopRecording ends it. Frames and outcomes go to the one listener set through
 * setCameraListener; anything arriving while it is unset is dropped. The authority and camera
 * direction travel in a bundle through newInstance, storeState and restoreState.
 */
package com.telmelin.ent.app.videocamera

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Quality
import androidx.camera.video.QualitySelector
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import java.io.File

/**
 * The camera of the face check (CameraX): a preview, frames for analysis, and a video recorded to a file that
 * is handed back as a content uri of the app's FileProvider.
 */
class CameraFragment : BaseFragment() {

    companion object {
        private const val ARG_AUTHORITY = "file_provider_authority"
        private const val ARG_DIRECTION = "camera_direction"

        /**
         * The direction is stored by its code, which restoreState turns back into a
         * CameraDirection with generateByCode.
         */
        fun newInstance(fileProviderAuthority: String, direction: CameraDirection) = CameraFragment().apply {
            arguments = bundleOf(ARG_AUTHORITY to fileProviderAuthority, ARG_DIRECTION to direction.code)
        }
    }

    private var authority = ""
    private var direction: CameraDirection = CameraDirection.Front
    private var listener: CameraFragmentListener? = null
    /**
     * Set only once the provider future completes, so startPreview(false) before that unbinds
     * nothing.
     */
    private var provider: ProcessCameraProvider? = null
    private var videoCapture: VideoCapture<Recorder>? = null
    private var recording: Recording? = null
    private lateinit var previewView: PreviewView

    fun setCameraListener(listener: CameraFragmentListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PreviewView(requireContext()).also { previewView = it }

    /** The camera opens with the view; the host reopens it on a later resume. */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        startPreview(true)
    }

    /** Opens the camera with a preview, or closes it. */
    fun startPreview(start: Boolean) {
        if (!start) {
            provider?.unbindAll()
            return
        }
        // The future's listener runs on the main thread; a failure to get the provider is reported
        // as a Video failure with the exception's message, or its text if there is none.
        val future = ProcessCameraProvider.getInstance(requireContext())
        future.addListener({
            val cameraProvider = runCatching { future.get() }.getOrElse {
                listener?.onOperationResult(CameraOpResult.Failure(CameraOp.Video, it.message ?: it.toString()))
                return@addListener
            }
            provider = cameraProvider
            val preview = Preview.Builder().build().also { it.surfaceProvider = previewView.surfaceProvider }
            val analysis = ImageAnalysis.Builder().setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST).build().also {
                // Frames are analysed on the main thread; keeping only the latest drops frames
                // that arrive while one is still being analysed.
                it.setAnalyzer(ContextCompat.getMainExecutor(requireContext())) { proxy ->
                    listener?.analyseImage(proxy)
                    // Each frame must be closed after analysis, or CameraX delivers no further
                    // frames.
                    proxy.close()
                }
            }
            val capture = VideoCapture.withOutput(Recorder.Builder().setQualitySelector(QualitySelector.from(Quality.SD)).build())
            videoCapture = capture
            // Only Back picks the rear camera; any other direction uses the front one.
            val selector = if (direction == CameraDirection.Back) CameraSelector.DEFAULT_BACK_CAMERA else CameraSelector.DEFAULT_FRONT_CAMERA
            runCatching {
                // Unbinding first means a repeated startPreview(true) does not add use cases on
                // top of those already bound.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(viewLifecycleOwner, selector, preview, analysis, capture)
            }.onFailure { listener?.onOperationResult(CameraOpResult.Failure(CameraOp.Video, it.message ?: it.toString())) }
        }, ContextCompat.getMainExecutor(requireContext()))
    }

    @SuppressLint("MissingPermission")
    fun startRecording() {
        // With no capture the failure is reported and the method returns; ?: Unit covers a null
        // listener.
        val capture = videoCapture ?: return listener?.onOperationResult(CameraOpResult.Failure(CameraOp.Video, "camera not open")) ?: Unit
        // Example: a start at 1,700,000,000,000 ms writes face_1700000000000.mp4.
        val file = File(requireContext().cacheDir, "face_${System.currentTimeMillis()}.mp4")
        // Audio is recorded too, so the caller must hold the microphone permission first.
        recording = capture.output.prepareRecording(requireContext(), FileOutputOptions.Builder(file).build())
            .withAudioEnabled()
            .start(ContextCompat.getMainExecutor(requireContext())) { event ->
                if (event is VideoRecordEvent.Finalize) {
                    // Only Finalize reports: an error gives its cause's message or the error code,
                    // success a content uri under authority plus the file path.
                    listener?.onOperationResult(
                        if (event.hasError()) CameraOpResult.Failure(CameraOp.Video, event.cause?.message ?: "record error ${event.error}")
                        else CameraOpResult.Success(CameraOp.Video, FileProvider.getUriForFile(requireContext(), authority, file), file.absolutePath)
                    )
                }
            }
    }

    fun stopRecording() {
        recording?.stop()
        recording = null
    }

    override fun restoreState(bundle: Bundle?) {
        // A null bundle leaves both values as they are, and a missing key keeps the current one.
        bundle ?: return
        authority = bundle.getString(ARG_AUTHORITY, authority)
        direction = CameraDirection.generateByCode(bundle.getInt(ARG_DIRECTION, direction.code))
    }

    override fun storeState(bundle: Bundle) {
        bundle.putString(ARG_AUTHORITY, authority)
        bundle.putInt(ARG_DIRECTION, direction.code)
    }
}
