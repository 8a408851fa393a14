package com.telmelin.ent

import androidx.core.content.FileProvider
import org.junit.After
import org.koin.core.context.stopKoin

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
}
