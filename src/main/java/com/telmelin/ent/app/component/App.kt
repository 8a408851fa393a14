/*
 * Starts the application. attachBaseContext stores the app as the shared top-level context and
 * installs MultiDex. onCreate then starts Koin with appModules, runs the Timber setup hook and
 * registers lifecycle callbacks, and the class also supplies WorkManager's default configuration.
 */
package com.telmelin.ent.app.component

import androidx.work.Configuration
import android.content.Context
import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication
import com.telmelin.ent.app.module.appModules
import com.telmelin.ent.lock.ActFrgLifecycleCallbacks
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class App : MultiDexApplication(), Configuration.Provider {

    /**
     * WorkManager starts on demand, on its first use.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()


    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Assigned before onCreate, so AppContext, which reads this value with !! when first used,
        // finds it set.
        context = this
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        // Koin must start before anything resolves dependencies declared in appModules.
        initAppModules()
        initTimber()

        registerActivityLifecycleCallbacks(ActFrgLifecycleCallbacks())
    }

    private fun initAppModules() {
        startKoin {
            androidContext(this@App)
            modules(appModules)
        }
    }

    private fun initStrictMode() {
    }

    private fun initTimber() {
    }
}
