/*
 * Exercises the auth-request screens against a ServerStandIn. Each test registers an account
 * through AppBehindLicence and has the server raise a request. It then opens AuthActivity through
 * AuthActivity.start and checks both the screen and the answer the server records. The cases are a
 * plain confirm or cancel, an app lock that must be passed first, a request for another account,
 * ids reached by scanning on SealListActivity, and the auth log built from answered requests. A
 * new server is made for each test instance and closed after each test.
 */
package com.telmelin.ent.app.view

import android.app.Activity
import android.content.Intent
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.daldemex.ent.app.core.model.AuthInfo
import com.daldemex.ent.app.core.model.AuthType
import com.daldemex.ent.app.core.errorCode
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.ext.dealQRCode
import com.telmelin.ent.app.view.activity.AuthActivity
import com.telmelin.ent.app.view.activity.LockSetActivity
import com.telmelin.ent.app.view.activity.SealListActivity
import com.telmelin.ent.lock.entrance.LockVerifyActivity
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.ServerStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AuthScreensTest : AppTest() {
    private val server = ServerStandIn()
    private val account = "alice@example.com"

    @After
    fun stop() = server.close()

    override val untilStep: Duration? = null

    /**
     * start runs on the server before register, which returns the AppCoreApi used for the same
     * account afterwards.
     */
    private fun registered(): AppCoreApi {
        AppBehindLicence.start(server)
        return AppBehindLicence.register(server, account)
    }

    /** AuthActivity as AuthActivity.start opens it for the request. */
    private fun authScreen(api: AppCoreApi, authId: String, forAccount: String = account): AuthActivity {
        // The request is always fetched for the test's own account, so only the account handed to
        // start changes. The intent that start launches is taken from the application's shadow and
        // built into the activity.
        AuthActivity.start(RuntimeEnvironment.getApplication(), forAccount, api.getAuthInfoByAuthId(account, authId))
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        return Robolectric.buildActivity(AuthActivity::class.java, intent).setup().get()
    }

    @Test
    fun authScreenShowsTheRequestAndConfirmsOrCancelsIt() {
        val api = registered()
        // raiseAuth returns the request id, which keys server.authRequests. The clientIP map goes
        // along with the request.
        val login = server.raiseAuth(account, "QrLogin", "OA", mapOf("clientIP" to "10.0.0.8"))
        val screen = authScreen(api, login)
        assertEquals("OA", screen.findViewById<TextView>(R.id.tv_system).text)
        assertEquals(server.authRequests[login]!!.authCode, screen.findViewById<TextView>(R.id.tv_auth_code).text)
        assertEquals("no grantor: no default signer to set", View.GONE, screen.findViewById<View>(R.id.cb).visibility)
        screen.findViewById<View>(R.id.btn_confirm).performClick()
        // Confirming finishes the screen. Only after that are the server's answer and the success
        // toast checked.
        until { screen.isFinishing }
        assertEquals("OK", server.authRequests[login]!!.answer)
        assertEquals(screen.getString(R.string.auth_tip_confirm_auth_success), ShadowToast.getTextOfLatestToast())

        val other = server.raiseAuth(account, "QrLogin", "OA")
        // A second request, opened on a fresh screen and cancelled there, must be answered Cancel.
        authScreen(api, other).findViewById<View>(R.id.btn_cancel).performClick()
        until { server.authRequests[other]!!.answer == "Cancel" }
    }

    @Test
    fun withAnAppLockTheRequestAsksForItAndAFailedCheckCancelsIt() {
        val api = registered()
        val app = RuntimeEnvironment.getApplication()
        // The shadow BiometricManager reports that biometrics are available before the lock
        // screens are built.
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val lockSet = Robolectric.buildActivity(LockSetActivity::class.java).setup().get()
        lockSet.findViewById<View>(R.id.rb_fingerprint).performClick()
        // Choosing fingerprint starts LockVerifyActivity for a result. The test builds that
        // activity from the intent, passes the biometric prompt, and hands its result code back to
        // LockSetActivity by hand, because Robolectric does not pass results between activities
        // itself.
        val setting = shadowOf(lockSet).nextStartedActivityForResult.intent
        val lock = Robolectric.buildActivity(LockVerifyActivity::class.java, setting).setup().get()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(lockSet).receiveResult(setting, shadowOf(lock).resultCode, null) // the fingerprint lock is set

        val login = server.raiseAuth(account, "QrLogin", "OA")
        val screen = authScreen(api, login)
        var asked: Intent? = null
        // The first started-for-result intent seen is kept across checks, because
        // nextStartedActivity removes what it returns.
        until { asked = asked ?: shadowOf(screen).nextStartedActivityForResult?.intent; asked != null }
        assertEquals(LockVerifyActivity::class.java.name, asked!!.component!!.className)
        // Returning RESULT_CANCELED from the lock check must lead the screen to answer the request
        // with Cancel.
        shadowOf(screen).receiveResult(asked, Activity.RESULT_CANCELED, null)
        until { server.authRequests[login]!!.answer == "Cancel" }
    }

    @Test
    fun aRequestForAnotherAccountIsRefused() {
        val api = registered()
        // The request belongs to the test account, but the screen is opened for another account.
        // It finishes during setup and shows the mismatch toast.
        val screen = authScreen(api, server.raiseAuth(account, "QrLogin", "OA"), forAccount = "mallory@example.com")
        assertTrue(screen.isFinishing)
        assertEquals(screen.getString(R.string.error_tip_account_not_match), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aScannedAuthIdOpensItsRequestAndAnUnknownOneShowsTheServersError() {
        registered()
        val authId = server.raiseAuth(account, "QrLogin", "OA")
        val host = Robolectric.buildActivity(SealListActivity::class.java).setup().get()
        // A known id leads to AuthActivity carrying the AuthInfo under param_auth_info. An unknown
        // id instead shows a toast with the server's error code.
        host.dealQRCode(host, host.baseViewModel, authId)
        // peek leaves the intent queued, so the next line can take it.
        until { shadowOf(host).peekNextStartedActivity() != null }
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(AuthActivity::class.java.name, opened.component!!.className)
        assertEquals(authId, opened.getParcelableExtra<AuthInfo>("param_auth_info")!!.authId)

        host.dealQRCode(host, host.baseViewModel, "auth-unknown")
        until { ShadowToast.getTextOfLatestToast() == "服务器错误（3001）" }
    }

    @Test
    fun answeredRequestsMakeTheAuthLogLatestFirstPagedAndBySystem() {
        val sdk = AppBehindLicence.start(server)
        val api = AppBehindLicence.register(server, account)
        // Before any request is answered, getLatestAuthLog fails with the code this assert
        // expects.
        assertEquals(1003, errorCode { sdk.getLatestAuthLog(account, api.getServerID()) })
        // Three requests are answered OK in order, and the 5 ms sleeps keep their times apart.
        val ids = listOf("OA", "ERP", "OA").map { system ->
            server.raiseAuth(account, "Login", system).also { api.auth(account, api.getAuthInfoByAuthId(account, it), AuthType.OK); Thread.sleep(5) }
        }
        // The latest entry is the last one answered, ids[2].
        assertEquals(ids[2], sdk.getLatestAuthLog(account, api.getServerID()).get().authId)
        val page = sdk.getAuthLog(account, api.getServerID(), 1, 2).get()
        // Page 1 with size 2 holds the two newest entries, ids[2] then ids[1], while totalCount
        // counts all 3.
        assertEquals(3 to listOf(ids[2], ids[1]), page.totalCount to page.data.map { it.authId })
        // Filtering by OA keeps the first and third requests, newest first, so ids[2] comes before
        // ids[0].
        assertEquals(listOf(ids[2], ids[0]), sdk.getAuthLog(account, api.getServerID(), 1, 5, "OA").get().data.map { it.authId })
        // Page 0 is rejected with an error code, so page numbers start at 1.
        assertEquals(6710008, errorCode { sdk.getAuthLog(account, api.getServerID(), 0, 5) })
    }
}
