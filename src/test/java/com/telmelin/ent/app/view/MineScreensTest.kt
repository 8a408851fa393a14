package com.telmelin.ent.app.view

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.TimePicker
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.R
import com.telmelin.ent.app.view.activity.AuthShowQRCodeActivity
import com.telmelin.ent.app.view.activity.LockSetActivity
import com.telmelin.ent.app.view.activity.MainActivity
import com.telmelin.ent.app.view.activity.PermissionListActivity
import com.telmelin.ent.app.view.activity.PDFActivity
import com.telmelin.ent.app.view.activity.WebActivity
import com.telmelin.ent.app.view.fragment.MineFragment
import com.telmelin.ent.lock.entrance.LockVerifyActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ServerStandIn

/** The Mine page: what it shows of the user, the pages it opens, and the auto-auth switch and window. */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest : AppTest() {
    private val server = ServerStandIn()
    private val account = "carol@example.com"

    @After
    fun stop() = server.close()

    private fun until(done: () -> Boolean) {
        repeat(200) { if (!done()) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50) } }
        assertTrue(done())
    }

    private fun mine(): Pair<MainActivity, MineFragment> {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.item_mine).performClick()
        until { main.supportFragmentManager.fragments.any { it is MineFragment && it.view != null } }
        return main to main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    /** Clicks the view and returns the name of the activity it opens. */
    private fun MainActivity.opens(view: View): String {
        Thread.sleep(850)
        view.performClick()
        var name: String? = null
        until { name = name ?: shadowOf(this).nextStartedActivity?.component?.className; name != null }
        return name!!
    }

    @Test
    fun mineShowsTheMaskedAccountAndOpensItsPages() {
        server.appConfig["authorizeOthers"] = true
        AppBehindLicence.start(server)
        AppBehindLicence.register(server, account)
        val (main, mine) = mine()
        val page = mine.requireView()
        until { page.findViewById<TextView>(R.id.tv_account).text == "c********m" }
        assertEquals(LockSetActivity::class.java.name, main.opens(page.findViewById(R.id.tv_app_lock_value)))
        val lockSet = Robolectric.buildActivity(LockSetActivity::class.java).setup().get()
        lockSet.findViewById<View>(R.id.rb_pwd).performClick()
        val verify = shadowOf(lockSet).nextStartedActivityForResult.intent
        assertEquals(LockVerifyActivity::class.java.name, verify.component!!.className)
        shadowOf(lockSet).receiveResult(verify, android.app.Activity.RESULT_OK, Intent()) // the number lock was set there
        until { page.findViewById<TextView>(R.id.tv_app_lock_value).text == main.getString(R.string.app_lock_pwd) }
        assertEquals(PermissionListActivity::class.java.name, main.opens(page.findViewById(R.id.tv_permission_specification)))
        assertEquals(WebActivity::class.java.name, main.opens(page.findViewById(R.id.tv_personal_info)))
        until { page.findViewById<View>(R.id.iv_qr_code).visibility == View.VISIBLE }
        assertEquals(AuthShowQRCodeActivity::class.java.name, main.opens(page.findViewById(R.id.iv_qr_code)))

        val cached = java.io.File(main.cacheDir, "page.html").apply { writeText("<html></html>") }
        Thread.sleep(850)
        page.findViewById<View>(R.id.tv_clear_cache_value).performClick()
        val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        until { alert() != null }
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { !cached.exists() }
    }

    @Test
    fun autoAuthIsSwitchedOnAndItsWindowMustEndAfterItStarts() {
        server.appConfig += mapOf("autoAuthInWhile" to true, "mode" to "synergyCloud", "caAsymAlgo" to "SM2")
        AppBehindLicence.start(server)
        val api = AppBehindLicence.register(server, account)
        api.changeActivatedSeal(account, api.uploadSealData(account, byteArrayOf(1, 2, 3)))
        val (_, mine) = mine()
        val page = mine.requireView()
        until { page.findViewById<View>(R.id.layout_auto_auth_config).visibility == View.VISIBLE }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50) } // the page settles
        page.findViewById<SwitchCompat>(R.id.switch_auto_auth_status).performClick()
        val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        until { alert() != null }
        alert()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { server.users[account]!!.deviceHalf != null && page.findViewById<SwitchCompat>(R.id.switch_auto_auth_status).isChecked }

        Thread.sleep(850)
        page.findViewById<View>(R.id.tv_auto_auth_valid_period_value).performClick()
        for ((hour, minute) in listOf(18 to 0, 9 to 0)) {
            var picker: DialogFragment? = null
            until { picker = mine.childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }; picker != null }
            picker!!.dialog!!.findViewById<TimePicker>(R.id.time_picker).apply { this.hour = hour; this.minute = minute }
            picker!!.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        until { ShadowToast.getTextOfLatestToast() == mine.getString(R.string.mine_time_picker_error_time_tip) }
    }

    @Test
    fun aWebPageShowsItsTitleAndOpensAPdfLinkInThePdfScreen() {
        val url = server.url + "protocol.html"
        val web = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("url", url)).setup().get()
        val page = web.findViewById<WebView>(R.id.web_view)
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        shadowOf(page).pushEntryToHistory(url)
        shadowOf(page).webViewClient.onPageFinished(page, url)
        assertEquals(page.title, web.findViewById<TextView>(R.id.tv_title).text.toString())
        val link = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(server.url + "files/agreement.pdf")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link))
        val pdf = shadowOf(web).nextStartedActivity
        assertEquals(PDFActivity::class.java.name to link.url.toString(), pdf.component!!.className to pdf.getStringExtra("url"))
    }
}
