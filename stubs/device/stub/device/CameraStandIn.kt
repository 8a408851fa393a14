/*
 * Stand-in for the device's camera, which the JVM here lacks: Robolectric shadows of the CameraX calls that the app's
 * CameraFragment makes, registered for every run in src/test/resources/robolectric.properties. The camera provider
 * opens no hardware and binds the use cases to nothing; a recording writes what the camera sees (`scene`, which a
 * test sets, as a person would stand before the lens) to its output file when it is stopped, and then reports it
 * finalized on the recording's executor, as CameraX does.
 */
package stub.device

import android.content.Context
import android.net.Uri
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.UseCase
import androidx.camera.core.impl.utils.futures.Futures
import androidx.camera.lifecycle.LifecycleCameraProviderImpl
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.AudioStats
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.OutputOptions
import androidx.camera.video.OutputResults
import androidx.camera.video.PendingRecording
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.RecordingStats
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import androidx.lifecycle.LifecycleOwner
import com.google.common.util.concurrent.ListenableFuture
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.util.concurrent.Executor

object CameraStandIn {
    /** What the camera sees and hears while it records. */
    @Volatile
    var scene: ByteArray = ByteArray(0)

    internal val recordings = HashMap<Recording, Triple<OutputOptions, Executor, Consumer<VideoRecordEvent>>>()
}

@Implements(className = "androidx.camera.lifecycle.ProcessCameraProvider\$Companion", isInAndroidSdk = false)
class ShadowProcessCameraProviderCompanion {
    /**
     * The future completes at once with a provider around a new LifecycleCameraProviderImpl,
     * without the CameraX initialization that the real getInstance waits for.
     */
    @Implementation
    fun getInstance(context: Context): ListenableFuture<ProcessCameraProvider> = Futures.immediateFuture(
        Shadow.newInstance(ProcessCameraProvider::class.java, arrayOf(LifecycleCameraProviderImpl::class.java), arrayOf(LifecycleCameraProviderImpl())))
}

@Implements(ProcessCameraProvider::class, isInAndroidSdk = false)
class ShadowProcessCameraProvider {
    /**
     * Does nothing, where CameraX unbinds every bound use case.
     */
    @Implementation
    fun unbindAll() {
    }

    /**
     * Returns null, where CameraX's bindToLifecycle returns the Camera the use cases were bound
     * to.
     */
    @Implementation
    fun bindToLifecycle(owner: LifecycleOwner, selector: CameraSelector, vararg useCases: UseCase): Camera? = null
}

@Implements(PendingRecording::class, isInAndroidSdk = false)
class ShadowPendingRecording {
    @RealObject
    private lateinit var real: PendingRecording

    /**
     * Unlike CameraX, the listener gets no VideoRecordEvent.Start or Status event; the only event
     * it ever gets is the Finalize that stop sends.
     */
    @Implementation
    fun start(executor: Executor, listener: Consumer<VideoRecordEvent>): Recording {
        val options = ReflectionHelpers.callInstanceMethod<OutputOptions>(real, "getOutputOptions")
        val recorder = ReflectionHelpers.callInstanceMethod<Recorder>(real, "getRecorder")
        val recording = ReflectionHelpers.callConstructor(Recording::class.java, ClassParameter.from(Recorder::class.java, recorder),
            ClassParameter.from(Long::class.javaPrimitiveType, 1L), ClassParameter.from(OutputOptions::class.java, options),
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(Boolean::class.javaPrimitiveType, false))
        synchronized(CameraStandIn.recordings) { CameraStandIn.recordings[recording] = Triple(options, executor, listener) }
        return recording
    }
}

@Implements(Recording::class, isInAndroidSdk = false)
class ShadowRecording {
    @RealObject
    private lateinit var real: Recording

    @Implementation
    fun stop() {
        val (options, executor, listener) = synchronized(CameraStandIn.recordings) { CameraStandIn.recordings.remove(real) } ?: return
        val file = (options as FileOutputOptions).file
        // The file holds the raw bytes of scene, not the encoded video that CameraX's Recorder
        // writes, and it is written during stop on the caller's thread.
        file.writeBytes(CameraStandIn.scene)
        val audio = ReflectionHelpers.callStaticMethod<AudioStats>(AudioStats::class.java, "of",
            ClassParameter.from(Int::class.javaPrimitiveType, AudioStats.AUDIO_STATE_ACTIVE), ClassParameter.from(Throwable::class.java, null),
            ClassParameter.from(Double::class.javaPrimitiveType, 0.0), ClassParameter.from(Long::class.javaPrimitiveType, 0L))
        // The duration is fixed at one second in nanoseconds, whatever time passed between start
        // and stop.
        val stats = ReflectionHelpers.callStaticMethod<RecordingStats>(RecordingStats::class.java, "of",
            ClassParameter.from(Long::class.javaPrimitiveType, 1_000_000_000L), ClassParameter.from(Long::class.javaPrimitiveType, file.length()),
            ClassParameter.from(AudioStats::class.java, audio))
        val results = ReflectionHelpers.callStaticMethod<OutputResults>(OutputResults::class.java, "of", ClassParameter.from(Uri::class.java, Uri.fromFile(file)))
        val event = ReflectionHelpers.callStaticMethod<VideoRecordEvent>(VideoRecordEvent::class.java, "finalize",
            ClassParameter.from(OutputOptions::class.java, options), ClassParameter.from(RecordingStats::class.java, stats),
            ClassParameter.from(OutputResults::class.java, results))
        executor.execute { listener.accept(event) }
    }
}
