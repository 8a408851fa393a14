/*
 * Part of the stand-in for the native library (ShadowNativeEntrance): its lasting state, a properties file
 * under the app's files dir, so that it outlives a process as the real library's key store does.
 */
package stub.nativelib

import android.content.Context
import java.io.File
import java.util.Properties

class NativeStore private constructor(private val file: File) {
    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    @Synchronized
    operator fun get(key: String): String? = values.getProperty(key)

    @Synchronized
    operator fun set(key: String, value: String?) {
        if (value == null) values.remove(key) else values.setProperty(key, value)
        file.outputStream().use { values.store(it, null) }
    }

    companion object {
        private val stores = HashMap<String, NativeStore>()

        @Synchronized
        fun of(ctx: Context): NativeStore {
            val file = File(ctx.filesDir, "szca_native.properties")
            return stores.getOrPut(file.absolutePath) { NativeStore(file) }
        }
    }
}
