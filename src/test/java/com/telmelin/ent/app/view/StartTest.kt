/*
 * Robolectric tests of how the app starts: the privacy dialog the splash shows first, where the
 * splash sends a user (code login, identity auth, main or the lock screen), and the main screen's
 * tabs. Each test has its own ServerStandIn, closed after the test, and most tests point the app
 * at it through AppBehindLicence.start. The idle helper drains the main looper after clicks, and
 * the inherited until, tuned by the two overrides, waits for a condition to hold.
 */
package com.telmelin.ent.app.view

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.daldemex.ent.app.core.BehindLicence
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.sdk.CoreSdk
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.AppBehindLicence.get
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.db.ServerDataDao
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.view.activity.AuthCodeLoginActivity
import com.telmelin.ent.app.view.activity.IdentityAuthActivity
import com.telmelin.ent.app.view.activity.MainActivity
import com.telmelin.ent.app.view.activity.SplashActivity
import com.telmelin.ent.app.view.fragment.HomeFragment
import com.telmelin.ent.app.view.fragment.MineFragment
import com.telmelin.ent.lock.LockProvider
import com.telmelin.ent.lock.LockType
import com.telmelin.ent.lock.entrance.LockVerifyActivity
import com.telmelin.ent.lock.getLockSpFileName
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.ServerStandIn
import xcrash.XCrash
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {
    private val server = ServerStandIn()

    @After
    fun stop() = server.close()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    override val untilTries = 100
    override val untilStep: Duration? = null

    /**
     * setup() takes the activity through create, start and resume; idling afterwards runs the
     * tasks queued during start before the test looks for the dialog.
     */
    private fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle() }

    @Test
    fun privacyConsentComesFirstAndTheLicenceStopsTheStart() {
        // This test does not call AppBehindLicence.start, so the active server row pointing at the
        // server's URL is written here directly.
        get<ServerDataDao>().insertServer(ServerInfo(alias = "本机服务器", url = server.url, status = true))
        val declined = splash()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_disagree).performClick()
        idle()
        assertTrue(declined.isFinishing)

        val agreed = splash()
        // Resetting XCrash's private initialized flag and clearing the default handler give the
        // assertion after the click its meaning: a non-null handler can then only come from crash
        // reporting set up by the Agree click.
        XCrash::class.java.getDeclaredField("initialized").apply { isAccessible = true }.set(null, false) // as in a new process
        Thread.setDefaultUncaughtExceptionHandler(null)
        val agree = ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_agree)
        assertTrue("Agree is shown beside Disagree", agree.isShown && agree.width > 0)
        agree.performClick()
        assertNotNull("crash reporting starts with the consent", Thread.getDefaultUncaughtExceptionHandler())
        val status = agreed.findViewById<TextView>(R.id.tv_status)
        until { status.text.isNotEmpty() }
        // The same SDK build with the same licence is repeated to get the CoreException the splash
        // met; if init did not throw, exceptionOrNull is null and the cast fails the test.
        val refusal = runCatching { CoreSdk.Builder(agreed).license(BehindLicence.licence(agreed)).build().init() }.exceptionOrNull() as CoreException
        assertTrue(status.text.toString(), status.text.endsWith(refusal.msg))
        // Consent is stored even though the licence stops the start.
        assertTrue(get<AppRepository>().getPrivacyAgreement())
    }

    @Test
    fun withoutAUserTheStartGoesToTheServersRegistration() {
        AppBehindLicence.start(server)
        runBlocking { get<AppRepository>().setPrivacyAgreement(true) }
        splash()
        // peekNextStartedActivity leaves the recorded start in place, while nextStartedActivity on
        // the next line takes it, so the second wait only sees the start from the second splash.
        until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(AuthCodeLoginActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        // With this regAuthType, which the config maps to RegisterMethod.LIVE_AUTH, a start
        // without a user goes to IdentityAuthActivity rather than the code login.
        server.appConfig["regAuthType"] = "szca_openapi_face_auth_image_verify"
        AppBehindLicence.start(server).resetServerState()
        splash()
        until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(IdentityAuthActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRegisteredUserStartsAtMainAndANewProcessAsksForTheirLock() {
        AppBehindLicence.start(server)
        val api = AppBehindLicence.register(server, "carol@example.com")
        runBlocking { get<AppRepository>().setPrivacyAgreement(true) }
        api.resetServerState()
        splash()
        until { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className)

        val app = RuntimeEnvironment.getApplication()
        // A stored number lock plus a cleared server user label, as a fresh process would have,
        // make the registered user's splash open LockVerifyActivity instead of MainActivity.
        app.getSharedPreferences(getLockSpFileName(app), 0).edit().putString("lock_type_old", LockType.TYPE_NUMBER).putString("lock_pwd", "1").commit()
        LockProvider.setServerUserLabel("") // as in a new process
        splash()
        until { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(LockVerifyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainOpensWithItsHomeAndMineTabs() {
        AppBehindLicence.start(server)
        runBlocking { get<AppRepository>().setAccount("alice@example.com") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val fragments = main.supportFragmentManager.fragments
        // fragments is read before the click, so the check after it relies on the same fragment
        // instances changing visibility.
        assertTrue(fragments.any { it is HomeFragment && it.isVisible })
        assertTrue(fragments.any { it is MineFragment && it.isHidden })
        main.findViewById<View>(R.id.item_mine).performClick()
        idle()
        assertTrue(fragments.any { it is MineFragment && it.isVisible })
    }
}
