/*
 * Runs AuthService against a ServerStandIn server, with an account registered through
 * AppBehindLicence, and raises auth requests on the server with raiseAuth. Each outcome is awaited
 * with until and then read either from the server's records (an answer of OK, a user's config,
 * deviceHalf) or from Robolectric's shadows of started activities, services and notifications.
 * Here until makes 300 tries, and because untilStep is null it only idles the main looper between
 * 50 ms sleeps, without moving its clock. Each service built in a test is destroyed at the end of
 * that test, and the server is closed after it.
 */
package com.telmelin.ent.app.component.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.AppBehindLicence.get
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.model.AppLiveEvent
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.view.activity.MainActivity
import com.telmelin.ent.app.view.activity.SealEditorActivity
import com.daldemex.ent.app.core.errorCode
import com.daldemex.ent.app.core.model.AutoAuthConfig
import com.jeremyliao.liveeventbus.LiveEventBus
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkLauncherImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import com.telmelin.ent.app.component.worker.startAuthWorker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stub.server.ServerStandIn
import java.time.Duration

/** AuthService polling the server for the signed-in user's auth requests and handling each as its kind asks. */
@RunWith(RobolectricTestRunner::class)
class AuthServiceTest : AppTest() {
    private val server = ServerStandIn()
    private val account = "alice@example.com"

    @After
    fun stop() = server.close()

    override val untilTries = 300
    override val untilStep: Duration? = null

    private fun registered() {
        // start comes first: it adds the server to the app's list and marks the SDK initialised,
        // and register then relies on both.
        AppBehindLicence.start(server)
        AppBehindLicence.register(server, account)
    }

    @Test
    fun silentRequestsAreGrantedAndOthersAskTheUser() {
        registered()
        // The request is raised before the service is created, and a SilentLogin must be answered
        // OK with no step by the user.
        val silent = server.raiseAuth(account, "SilentLogin", "OA")
        val service = Robolectric.buildService(AuthService::class.java).create().get()
        until { server.authRequests[silent]!!.answer == "OK" }

        // A QrLogin needs the user, so the service must open MainActivity, post a notification
        // carrying the auth code and leave the server unanswered.
        val asked = server.raiseAuth(account, "QrLogin", "OA")
        val app = RuntimeEnvironment.getApplication()
        until { shadowOf(app).peekNextStartedActivity() != null }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        // "android.title" and "android.text" are the keys Notification uses for its title and text
        // extras.
        assertTrue(notifications.any { it.extras.getString("android.title") == app.getString(R.string.pending_auth_notification_title)
            && it.extras.getCharSequence("android.text")!!.contains(server.authRequests[asked]!!.authCode) })
        assertEquals(null, server.authRequests[asked]!!.answer)
        service.onDestroy()
    }

    @Test
    fun theAuthWorkerStopsTheServiceWithoutAUserAndKeepsItRunningForOne() {
        // Only start is called here, so no account is signed in.
        AppBehindLicence.start(server) // no user yet
        val app = RuntimeEnvironment.getApplication()
        val manager = WorkManagerImpl.getInstance(app)
        // Matches a started or stopped service intent by resolving it to AuthService's class name,
        // and a null intent gives false.
        val authService = { intent: Intent? -> intent?.let { app.packageManager.resolveService(it, 0)?.serviceInfo?.name } == AuthService::class.java.name }
        val run = { // as the system's job service starts the periodic work that the app queues
            startAuthWorker(app)
            val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("szca_auth_worker").get().single().id
            WorkLauncherImpl(manager.processor, manager.workTaskExecutor).startWork(StartStopToken(WorkGenerationalId(work.toString(), 0)))
            work
        }
        val unsigned = run()
        // With no user signed in, the worker ends with its work CANCELLED and stops AuthService.
        until { WorkManager.getInstance(app).getWorkInfoById(unsigned).get()!!.state == WorkInfo.State.CANCELLED }
        assertTrue(authService(shadowOf(app).nextStoppedService))

        AppBehindLicence.register(server, account)
        // After register, the same run must start AuthService and keep it running.
        run()
        until { authService(shadowOf(app).peekNextStartedService()) }
    }

    @Test
    fun aCertificateIssuedToAnotherDeviceSignsTheUserOut() {
        registered()
        // The server now reports a serial number that differs from the one on the device, and the
        // reset makes the app fetch that state again.
        server.users[account]!!.certSn = "1"
        get<AppCoreApi>().resetServerState()
        val messages = mutableListOf<String>()
        // observeForever needs no lifecycle owner, so the message is caught without any activity.
        LiveEventBus.get(AppLiveEvent.LoginOtherDevice::class.java).observeForever { messages += it.msgTip }
        val service = Robolectric.buildService(AuthService::class.java).create().get()
        until { messages.isNotEmpty() }
        // The signed-out account is read back as "".
        assertEquals("", get<AppRepository>().getAccount(true))
        service.onDestroy()
    }

    @Test
    fun aSealRequestWithoutASealAsksForOneFirstAndAutoAuthInsideItsWindowIsGranted() {
        // These settings go in before registered so that the sync during start and register sees
        // them.
        server.appConfig += mapOf("autoAuthInWhile" to true, "mode" to "synergyCloud", "caAsymAlgo" to "SM2", "syncSignPass" to true)
        registered()
        server.raiseAuth(account, "Seal", "OA")
        val service = Robolectric.buildService(AuthService::class.java).create().get()
        val app = RuntimeEnvironment.getApplication()
        until { shadowOf(app).peekNextStartedActivity() != null }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        // SealEditorActivity may be started from MainActivity or from the application, so both
        // shadows are checked.
        until { shadowOf(main).peekNextStartedActivity() ?: shadowOf(app).peekNextStartedActivity() != null }
        val next = shadowOf(main).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(SealEditorActivity::class.java.name, next.component!!.className)

        val api = get<AppCoreApi>()
        // Turning auto auth on fails with 6750002 while no seal is uploaded and activated.
        assertEquals(6750002, errorCode { api.updateAutoAuthStatus2(account, true) })
        api.changeActivatedSeal(account, api.uploadSealData(account, byteArrayOf(1, 2, 3)))
        // A window from 18:00 to 09:00 gives 6710009, and an end of 25:00 gives 6710010.
        assertEquals(6710009, errorCode { api.updateAutoAuthConfig(account, AutoAuthConfig().apply { startTime = "18:00"; endTime = "09:00" }) })
        assertEquals(6710010, errorCode { api.updateAutoAuthConfig(account, AutoAuthConfig().apply { startTime = "09:00"; endTime = "25:00" }) })
        assertEquals("a bad time is not sent", null, server.users[account]!!.config["SZCA_AUTO_AUTH_END_TIME"])
        // The whole-day window lets the Sign request below fall inside it whatever the test's
        // clock reads.
        api.updateAutoAuthConfig(account, AutoAuthConfig().apply { startTime = "00:00"; endTime = "23:59" })
        assertEquals("without a stored password hash none is synced", null, server.users[account]!!.config["signPass"])
        api.updateAutoAuthStatus2(account, true)
        // Turning auto auth on must leave a deviceHalf on the server.
        assertTrue(server.users[account]!!.deviceHalf != null)
        val sign = server.raiseAuth(account, "Sign", "OA")
        // Inside the window, a Sign request is answered OK without the user.
        until { server.authRequests[sign]!!.answer == "OK" }
        service.onDestroy()
    }
}
