/*
 * Drives the auth-code login and certificate screens under Robolectric against a ServerStandIn,
 * covering field checks, the path from AuthCodeLoginActivity through CreateCertActivity to
 * MainActivity, the certificate the server records, and the phone-code request of CoreSdk. Each
 * test starts AppBehindLicence with the server before it builds any screen. registerByAuthCode
 * fills the account, ticks the policy box, asks for a code, reads that code back from
 * server.authCodes and commits, then returns the next started intent. The server is closed after
 * every test.
 */
package com.telmelin.ent.app.view

import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import com.daldemex.ent.app.core.sdk.CoreSdk
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.AppBehindLicence.get
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.view.activity.AuthCodeLoginActivity
import com.telmelin.ent.app.view.activity.CreateCertActivity
import com.telmelin.ent.app.view.activity.MainActivity
import com.telmelin.ent.app.databinding.ActivityAuthCodeLoginBinding
import com.telmelin.ent.cnative.constant.UsageType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ServerStandIn
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class RegistrationTest : AppTest() {
    /**
     * The tests read this server's authCodes, users, appConfig, acceptedProtocols and phoneCodes
     * maps directly to check what the app sent.
     */
    private val server = ServerStandIn()
    /**
     * Each test sets this from AppBehindLicence.start, but only
     * aPhoneCodeGoesToThePhoneOfTheAccount calls it.
     */
    private lateinit var sdk: CoreSdk

    @After
    fun stop() = server.close()

    /**
     * Runs the main looper's queued tasks, so click handlers and posted UI work are done before
     * the next assertion.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    override val untilStep: Duration? = null

    /**
     * Every button press in this file waits 850 ms, clicks, and then drains the main looper.
     */
    private fun ActivityAuthCodeLoginBinding.press(button: View) {
        Thread.sleep(850)
        button.performClick()
        idle()
    }

    /**
     * peek leaves the application's queue of started activities unchanged, while
     * nextStartedActivity removes its head, so a second call returns the activity started after
     * the first.
     */
    private fun nextStarted(): Intent {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        until { app.peekNextStartedActivity() != null }
        return app.nextStartedActivity
    }

    /** Registers the account by auth code through the login screen, returning the intent of the next screen. */
    private fun registerByAuthCode(account: String): Intent {
        val screen = Robolectric.buildActivity(AuthCodeLoginActivity::class.java).setup().get()
        val binding = screen.viewDataBinding
        idle()
        binding.etAccount.setText(account)
        binding.cbPolicyPrivacy.isChecked = true
        binding.press(binding.btnGetAuthCode)
        // The code is taken from the server's record for this account, so the commit sends exactly
        // what the server issued.
        until { server.authCodes[account] != null }
        binding.etAuthCode.setText(server.authCodes[account])
        binding.press(binding.btnCommit)
        return nextStarted()
    }

    @Test
    fun authCodeLoginChecksItsFieldsAndRegisters() {
        sdk = AppBehindLicence.start(server)
        val screen = Robolectric.buildActivity(AuthCodeLoginActivity::class.java).setup().get()
        val binding = screen.viewDataBinding
        idle()
        // The checks run in order. With no account, the account field shows the empty error. With
        // one character, it shows the too-short error formatted with 2. With a full address, the
        // error moves to the empty auth code.
        binding.press(binding.btnCommit)
        assertEquals(screen.getString(R.string.error_tip_account_empty), binding.etAccount.error)
        binding.etAccount.setText("a")
        binding.press(binding.btnCommit)
        assertEquals(screen.getString(R.string.error_tip_account_too_short, 2), binding.etAccount.error)
        binding.etAccount.setText("alice@example.com")
        binding.press(binding.btnCommit)
        assertEquals(screen.getString(R.string.login_error_tip_auth_code_empty), binding.etAuthCode.error)
        // Asking for a code before the policy box is ticked shows a toast built from the two
        // policy-link strings.
        binding.press(binding.btnGetAuthCode)
        assertEquals(screen.getString(R.string.face_auth_still_no_agree_policy, screen.getString(R.string.face_auth_privacy_policy_click),
            screen.getString(R.string.face_auth_user_service_click)), ShadowToast.getTextOfLatestToast())

        binding.cbPolicyPrivacy.isChecked = true
        binding.press(binding.btnGetAuthCode)
        until { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.auth_code_login_email_receive_auth_code) }
        // Chooses a code that differs from the one the server issued: 000000, or 111111 if 000000
        // happens to be the real code. The commit therefore sends a wrong code.
        binding.etAuthCode.setText("000000".takeIf { it != server.authCodes["alice@example.com"] } ?: "111111")
        binding.press(binding.btnCommit)
        // The server's rejection arrives as a toast. The test first waits on its prefix and then
        // compares the full text.
        until { ShadowToast.getTextOfLatestToast().startsWith("服务器错误") }
        assertEquals("服务器错误（1006）", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun registrationIssuesACertificateAndOpensMain() {
        sdk = AppBehindLicence.start(server)
        val next = registerByAuthCode("alice@example.com")
        // Building CreateCertActivity with the received intent passes its extras on to certificate
        // creation.
        assertEquals(CreateCertActivity::class.java.name, next.component!!.className)
        Robolectric.buildActivity(CreateCertActivity::class.java, next).setup()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)

        val api = get<AppCoreApi>()
        // The SIGN certificate the app holds must carry the serial the server stored for this
        // user, and its subject must start with /CN= followed by the account and a dash.
        val info = api.getUserCertInfo("alice@example.com", UsageType.SIGN)
        assertEquals(server.users["alice@example.com"]!!.certSn, info.serial)
        assertTrue(info.subject, info.subject.startsWith("/CN=alice@example.com-"))
        assertTrue(api.checkUserCertValid("alice@example.com"))
    }

    @Test
    fun createCertAcceptsTheProtocolsBeforeTheCertificateIsRequested() {
        // certRankLevel is set in appConfig before start. The server is then expected to record
        // the account in acceptedProtocols by the time MainActivity opens.
        server.appConfig["certRankLevel"] = "L2"
        sdk = AppBehindLicence.start(server)
        val next = registerByAuthCode("bob@example.com")
        Robolectric.buildActivity(CreateCertActivity::class.java, next).setup()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertEquals("bob@example.com", server.acceptedProtocols["bob@example.com"])
    }

    @Test
    fun aRefusedCertificateRequestIsToldOnceForEachTry() {
        server.appConfig["certRankLevel"] = "L2"
        sdk = AppBehindLicence.start(server)
        // Copies the registration intent and overrides param_token with the value stale. The test
        // then expects an alert for the refused request.
        val refused = Robolectric.buildActivity(CreateCertActivity::class.java,
            Intent(registerByAuthCode("carol@example.com")).putExtra("param_token", "stale")).setup().get()
        // alert returns the most recent AlertDialog that is still showing, or null if there is
        // none.
        val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        until { alert() != null }
        // shown counts every AlertDialog shown so far, dismissed ones included, so any growth in
        // it counts new alerts.
        val shown = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().size }
        val before = shown()
        // The positive button tries again, and the condition that follows needs a new alert to be
        // up.
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { shown() > before && alert() != null }
        // The 1.5 s pause and looper drain give any extra alert time to appear. The count must
        // then have risen by exactly one.
        Thread.sleep(1500)
        idle()
        assertEquals(before + 1, shown())
        // The negative button ends the flow, and the screen is expected to finish.
        alert()!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        until { refused.isFinishing }
    }

    @Test
    fun aPhoneCodeGoesToThePhoneOfTheAccount() {
        sdk = AppBehindLicence.start(server)
        // register returns an AppCoreApi for an account already on the server. Its server ID goes
        // into getPhoneAuthCode together with the phone and the account, get() must yield true,
        // and the server must then hold a non-empty code for that phone.
        val api = AppBehindLicence.register(server, "dave@example.com")
        assertTrue(sdk.getPhoneAuthCode("13800000000", "dave@example.com", api.getServerID()).get())
        assertTrue(server.phoneCodes["13800000000"]!!.isNotEmpty())
    }
}
