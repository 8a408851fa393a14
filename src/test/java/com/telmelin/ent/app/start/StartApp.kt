package com.telmelin.ent.app.start

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The program's start (README): the app runs only inside Robolectric, so this runs StartRun there.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore.runClasses(StartRun::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
