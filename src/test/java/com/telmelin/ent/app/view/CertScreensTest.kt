/*
 * Covers the certificate screens against a ServerStandIn made for each test. registered() starts
 * the app on the server and registers one account with a certificate. Each case is set up by
 * changing server fields such as certValidDays, appConfig and users before or after registration.
 * The cases cover home with one or two certificates, renewal of an expired or nearly ended
 * certificate, logout from Mine that succeeds or fails, an old server, a registration the server
 * has dropped, and a synergy key.
 */
package com.telmelin.ent.app.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.view.activity.CertActivity
import com.telmelin.ent.app.view.activity.MainActivity
import com.telmelin.ent.app.view.activity.ServerSettingActivity
import com.telmelin.ent.app.view.activity.SplashActivity
import com.telmelin.ent.app.view.activity.AuthCodeLoginActivity
import com.telmelin.ent.cnative.constant.UsageType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ServerStandIn

@RunWith(RobolectricTestRunner::class)
class CertScreensTest : AppTest() {
    private val server = ServerStandIn()
    private val account = "bob@example.com"

    @After
    fun stop() = server.close()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A registered user with a certificate, as the registration screens leave it. */
    private fun registered(): AppCoreApi {
        // The second argument is the server name that the home screen is later expected to show.
        AppBehindLicence.start(server, "本机服务器")
        return AppBehindLicence.register(server, account)
    }

    @Test
    fun homeShowsTheSingleCertificateAndTheServer() {
        registered()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val card = main.findViewById<View>(R.id.layout_single_cert)
        // The single-certificate card becomes visible only after loading, so its fields are read
        // once it appears.
        until { card.visibility == View.VISIBLE }
        assertEquals(main.getString(R.string.cert_type_sign), card.findViewById<TextView>(R.id.tv_cert_type).text)
        assertEquals(main.getString(R.string.cert_item_valid), card.findViewById<TextView>(R.id.tv_cert_validity).text)
        until { main.findViewById<TextView>(R.id.tv_server_name).text == "本机服务器" }
        Thread.sleep(2100)
        card.performClick()
        val started = shadowOf(main).nextStartedActivity
        // Tapping the card opens CertActivity for this account, passed under param_account.
        assertEquals(CertActivity::class.java.name to account, started.component!!.className to started.getStringExtra("param_account"))
        main.onBackPressedDispatcher.onBackPressed()
        assertTrue("back on home closes the app", main.isFinishing)
    }

    @Test
    fun doubleCertificatesAreListedBothOnHome() {
        // useDoubleCert is set before registration, so the account gets a signing and an
        // encryption certificate, with certType 1 and 2.
        server.appConfig["useDoubleCert"] = true
        val api = registered()
        assertEquals(listOf(1, 2), listOf(UsageType.SIGN, UsageType.ENC).map { api.getUserCertInfo(account, it).certType })
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val list = main.findViewById<RecyclerView>(R.id.rv_cert)
        // Both certificates appear as two items in the visible list.
        until { list.adapter!!.itemCount == 2 && list.visibility == View.VISIBLE }
    }

    @Test
    fun anExpiredCertificateIsRenewedByAuthCode() {
        // With 0 valid days, notAfter falls at about the moment of issue.
        server.certValidDays = 0
        val api = registered()
        Thread.sleep(1100) // past notAfter, which is kept to the second
        val before = api.getUserCertInfo(account, UsageType.SIGN).serial
        val screen = Robolectric.buildActivity(CertActivity::class.java,
            Intent().putExtra("param_account", account).putExtra("param_usage_type", UsageType.SIGN.code)).setup().get()
        until { screen.findViewById<TextView>(R.id.tv_cert_sn).text.contains(before) }
        screen.findViewById<View>(R.id.tv_renew).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var started: Intent? = null
        // The login screen may be started from the screen or from the application, so each round
        // checks both shadows. The loop runs up to 100 rounds of idling plus 50 ms.
        repeat(100) { if (started == null) { started = shadowOf(screen).nextStartedActivity ?: app.nextStartedActivity; idle(); Thread.sleep(50) } }
        assertEquals(AuthCodeLoginActivity::class.java.name, started!!.component!!.className)
        // The validity is raised before the login, so the certificate issued during renewal is
        // valid.
        server.certValidDays = 365
        val login = Robolectric.buildActivity(AuthCodeLoginActivity::class.java, started).setup().get()
        val binding = login.viewDataBinding
        binding.etAccount.setText(account)
        binding.cbPolicyPrivacy.isChecked = true
        binding.btnGetAuthCode.performClick()
        // The auth code typed next is read from what the server recorded for the account after the
        // button press.
        until { server.authCodes[account] != null }
        binding.etAuthCode.setText(server.authCodes[account])
        Thread.sleep(850)
        binding.btnCommit.performClick()
        until { login.isFinishing }
        // A different serial with vality true shows that a new, valid certificate replaced the
        // expired one.
        assertNotEquals(before, api.getUserCertInfo(account, UsageType.SIGN).serial)
        assertTrue(api.getUserCertInfo(account, UsageType.SIGN).vality)
    }

    @Test
    fun certScreenShowsTheCertificateAndRenewsItWhenItNearsItsEnd() {
        // Ten valid days fall inside the 30 renew days, so the certificate is near its end.
        server.certValidDays = 10
        server.appConfig["certRenewDays"] = 30
        val api = registered()
        val before = api.getUserCertInfo(account, UsageType.SIGN)
        val screen = Robolectric.buildActivity(CertActivity::class.java,
            Intent().putExtra("param_account", account).putExtra("param_usage_type", UsageType.SIGN.code)).setup().get()
        val serial = screen.findViewById<TextView>(R.id.tv_cert_sn)
        until { serial.text.contains(before.serial) }
        assertTrue(screen.findViewById<TextView>(R.id.tv_cert_issuer).text.contains("Server Stand-in CA"))

        screen.findViewById<View>(R.id.tv_renew).performClick()
        // Renewal here needs no further input. It counts as done when the stored serial changes,
        // and the new serial must match the server's record.
        until { api.getUserCertInfo(account, UsageType.SIGN).serial != before.serial }
        assertEquals(server.users[account]!!.certSn, api.getUserCertInfo(account, UsageType.SIGN).serial)
        assertTrue(api.checkUserCertValid(account))
    }

    /** Confirms a logout from Mine on a new main screen, and returns that screen. */
    private fun logoutFromMine(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.item_mine).performClick()
        idle()
        Thread.sleep(1100)
        main.findViewById<View>(R.id.tv_logout_label).performClick()
        // The lambda looks up the last shown AlertDialog that is still showing afresh on each
        // call.
        val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        until { alert() != null }
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        return main
    }

    @Test
    fun logoutFromMineDeletesTheUserAndRestartsAtTheDefaultServersSettings() {
        val api = registered()
        // Privacy consent is stored before logout. The restart check below expects SplashActivity
        // to go straight to ServerSettingActivity.
        runBlocking { AppBehindLicence.get<AppRepository>().setPrivacyAgreement(true) }
        val main = logoutFromMine()
        until { main.isFinishing }
        // After logout the certificate is gone and the next started activity is SplashActivity.
        assertFalse(api.userCertExists(account))
        val restart = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, restart.component!!.className)

        val splash = Robolectric.buildActivity(SplashActivity::class.java, restart).setup().get()
        val settings = shadowOf(splash).nextStartedActivity
        assertEquals(ServerSettingActivity::class.java.name, settings.component!!.className)
        // Settings open with the default server, not the server the user had.
        assertEquals("http://127.0.0.1:8080/ent-app-api/", settings.getParcelableExtra<ServerInfo>("param_server")!!.url)
        AppBehindLicence.start(server) // the server the user sets
        // The settings result is handed back by hand. With RESULT_OK the splash moves on to
        // AuthCodeLoginActivity.
        shadowOf(splash).receiveResult(settings, Activity.RESULT_OK, null)
        until { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(AuthCodeLoginActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLogoutFromMineThatCannotDeleteTheUserIsToldAndKeepsTheAccount() {
        val api = registered()
        // Deleting the user first makes the logout's delete fail, so the screen stays open and the
        // stored account is kept.
        api.deleteUser(account)
        val main = logoutFromMine()
        until { ShadowToast.getTextOfLatestToast() == main.getString(R.string.mine_tip_logout_failed) }
        assertFalse(main.isFinishing)
        assertEquals(account, AppBehindLicence.get<AppRepository>().getAccount())
    }

    @Test
    fun anOldServerOffersLogoutInsteadOfRenewal() {
        server.certValidDays = 10
        // With certRenewV false, tapping renew brings up an alert with the old-server hint, and
        // confirming it removes the certificate.
        server.appConfig["certRenewV"] = false
        val api = registered()
        val screen = Robolectric.buildActivity(CertActivity::class.java,
            Intent().putExtra("param_account", account).putExtra("param_usage_type", UsageType.SIGN.code)).setup().get()
        until { screen.findViewById<TextView>(R.id.tv_cert_sn).text.isNotEmpty() }
        screen.findViewById<View>(R.id.tv_renew).performClick()
        val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        until { alert() != null }
        assertEquals(screen.getString(R.string.cert_tip_home_renew_cert_old_server_hint), shadowOf(alert()).message)
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { screen.isFinishing }
        assertFalse(api.userCertExists(account))
    }

    @Test
    fun aRegistrationTheServerNoLongerKnowsSignsTheUserOut() {
        server.certValidDays = 10
        val api = registered()
        // The account is removed only on the server, so the renew tap finds no registration and
        // signs the user out.
        server.users.remove(account)
        val screen = Robolectric.buildActivity(CertActivity::class.java,
            Intent().putExtra("param_account", account).putExtra("param_usage_type", UsageType.SIGN.code)).setup().get()
        until { screen.findViewById<TextView>(R.id.tv_cert_sn).text.isNotEmpty() }
        screen.findViewById<View>(R.id.tv_renew).performClick()
        until { screen.isFinishing }
        assertFalse(api.userCertExists(account))
    }

    @Test
    fun aSynergyKeyIsSharedWithTheServerAndRenewedInPlace() {
        // In synergy mode with SM2, the registered serial equals the server's record. After
        // renewal, a p1Sign signature must still pass verifyP1, so the key still works.
        server.appConfig += mapOf("mode" to "synergy", "caAsymAlgo" to "SM2")
        server.certValidDays = 10
        val api = registered()
        val before = api.getUserCertInfo(account, UsageType.SIGN).serial
        assertEquals(server.users[account]!!.certSn, before)
        val screen = Robolectric.buildActivity(CertActivity::class.java,
            Intent().putExtra("param_account", account).putExtra("param_usage_type", UsageType.SIGN.code)).setup().get()
        until { screen.findViewById<TextView>(R.id.tv_cert_sn).text.contains(before) }
        screen.findViewById<View>(R.id.tv_renew).performClick()
        until { api.getUserCertInfo(account, UsageType.SIGN).serial != before }
        val src = "renewed".toByteArray()
        assertTrue(api.verifyP1(account, src, api.p1Sign(account, src)))
    }
}
