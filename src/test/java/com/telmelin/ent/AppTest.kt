package com.telmelin.ent

import org.junit.After
import org.koin.core.context.stopKoin

/**
 * A Robolectric test of the app: the App class starts Koin for each test, and Koin's global context outlives the
 * test's application, so it is stopped after each test.
 */
abstract class AppTest {
    @After
    fun stopAppKoin() = stopKoin()
}
