package com.telmelin.ent

import android.os.Looper
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * A Robolectric test of the app: the App class starts Koin for each test, and Koin's global context outlives the
 * test's application, so it is stopped after each test. So does FileProvider's cache of its roots, which would
 * point a later test at an earlier test's files dir; it is cleared too.
 */
abstract class AppTest {
    @After
    fun stopAppKoin() {
        stopKoin()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    /** How many tries, 50 ms apart, [until] makes, and how far each runs the main looper's clock on (null: not at all). */
    protected open val untilTries = 200
    protected open val untilStep: Duration? = Duration.ofMillis(100)

    /** Runs the main looper, try by try, until [done] holds; the test fails if it never does. */
    protected fun until(done: () -> Boolean) {
        repeat(untilTries) {
            if (!done()) {
                shadowOf(Looper.getMainLooper()).let { looper -> untilStep?.let { looper.idleFor(it) } ?: looper.idle() }
                Thread.sleep(50)
            }
        }
        assertTrue(done())
    }
}
