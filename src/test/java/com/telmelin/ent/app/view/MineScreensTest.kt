/*
 * Exercises MainActivity's Mine tab and the screens it opens under Robolectric: lock settings, the
 * permission list, web and PDF pages, the protocol list, privacy revocation, the auto-auth switch
 * and its time window, and the system-settings switches. Most tests start AppBehindLicence with
 * `server` and register the account before mine() builds MainActivity and switches to the Mine
 * tab. The helper answer presses a button on the shown AlertDialog whose message matches a string
 * resource, and opens clicks a view and returns the class name of the activity it launched.
 * Robolectric does not run started activities, so tests that follow a flow build the next activity
 * themselves.
 */
package com.telmelin.ent.app.view

import android.app.AlertDialog
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.IntentFilter
import android.os.Build
import android.os.PowerManager
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.robolectric.shadows.ShadowSettings
import org.robolectric.util.ReflectionHelpers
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
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.service.RegisterService
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.R
import com.telmelin.ent.app.view.activity.PdfJsPageActivity
import com.telmelin.ent.base.mvvm.LiveDataValue
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import com.telmelin.ent.app.repository.AppRepository
import com.telmelin.ent.app.view.activity.AuthShowQRCodeActivity
import com.telmelin.ent.app.view.activity.AuthorizedUserListActivity
import com.telmelin.ent.app.view.activity.LockSetActivity
import com.telmelin.ent.app.view.activity.MainActivity
import com.telmelin.ent.app.view.activity.PermissionListActivity
import com.telmelin.ent.app.view.activity.SealEditorActivity
import com.telmelin.ent.app.view.activity.PDFActivity
import com.telmelin.ent.app.view.activity.WebActivity
import com.telmelin.ent.app.view.fragment.MineFragment
import com.telmelin.ent.lock.LockType
import com.telmelin.ent.lock.entrance.LockVerifyActivity
import com.telmelin.ent.lock.getLockSpFileName
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stub.server.ServerStandIn

/** The Mine page: what it shows of the user, the pages it opens, and the auto-auth switch and window. */
@RunWith(RobolectricTestRunner::class)
class MineScreensTest : AppTest() {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server; stop closes it
     * after each.
     */
    private val server = ServerStandIn()
    /**
     * This 17-character account is expected on the page as its first and last characters with
     * eight asterisks between them.
     */
    private val account = "carol@example.com"

    @After
    fun stop() = server.close()

    /**
     * Kept in a field so a test can pause and resume the same activity later.
     */
    private lateinit var shown: ActivityController<MainActivity>

    private fun mine(): Pair<MainActivity, MineFragment> {
        shown = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = shown.get()
        // Clicks the Mine tab. single() then fails if more than one MineFragment is attached.
        main.findViewById<View>(R.id.item_mine).performClick()
        until { main.supportFragmentManager.fragments.any { it is MineFragment && it.view != null } }
        return main to main.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single()
    }

    /**
     * Holds the last intent that opens captured, so a test can read its extras or build the
     * activity from it.
     */
    private var lastOpened: Intent? = null

    /** Clicks the view and returns the name of the activity it opens. */
    private fun MainActivity.opens(view: View): String {
        Thread.sleep(850)
        view.performClick()
        lastOpened = null
        // A component-less intent read here is still removed from the queue, and the next read
        // continues past it; only an explicit intent is kept.
        until { lastOpened = lastOpened ?: shadowOf(this).nextStartedActivity?.takeIf { it.component != null }; lastOpened != null }
        return lastOpened!!.component!!.className
    }

    @Test
    fun mineShowsTheMaskedAccountAndOpensItsPages() {
        server.appConfig["authorizeOthers"] = true
        AppBehindLicence.start(server)
        AppBehindLicence.register(server, account)
        val (main, mine) = mine()
        val page = mine.requireView()
        // The masked account appears only after the registered user's data reaches the page.
        until { page.findViewById<TextView>(R.id.tv_account).text == "c********m" }
        assertEquals("1.0", page.findViewById<TextView>(R.id.tv_version_value).text.toString())
        assertEquals(LockSetActivity::class.java.name, main.opens(page.findViewById(R.id.tv_app_lock_value)))
        // LockSetActivity is built by hand because the intent opens captured is not run.
        val lockSet = Robolectric.buildActivity(LockSetActivity::class.java).setup().get()
        assertEquals(View.GONE, lockSet.findViewById<View>(R.id.rb_fingerprint).visibility) // no biometrics on this device
        lockSet.findViewById<View>(R.id.rb_pwd).performClick()
        // Choosing the number lock first opens LockVerifyActivity for a result.
        val verify = shadowOf(lockSet).nextStartedActivityForResult.intent
        assertEquals(LockVerifyActivity::class.java.name, verify.component!!.className)
        shadowOf(lockSet).receiveResult(verify, android.app.Activity.RESULT_OK, Intent()) // the number lock was set there
        // After the lock is set, the Mine page must show the number-lock label.
        until { page.findViewById<TextView>(R.id.tv_app_lock_value).text == main.getString(R.string.app_lock_pwd) }
        assertEquals(PermissionListActivity::class.java.name, main.opens(page.findViewById(R.id.tv_permission_specification)))
        assertEquals(WebActivity::class.java.name, main.opens(page.findViewById(R.id.tv_personal_info)))
        // With authorizeOthers on, the QR code icon must become visible before it can open the QR
        // page.
        until { page.findViewById<View>(R.id.iv_qr_code).visibility == View.VISIBLE }
        assertEquals(AuthShowQRCodeActivity::class.java.name, main.opens(page.findViewById(R.id.iv_qr_code)))
        assertEquals(AuthorizedUserListActivity::class.java.name, main.opens(page.findViewById(R.id.tv_auth_user)))

        // A file in the cache directory that the clear-cache action must delete once the dialog is
        // confirmed.
        val cached = java.io.File(main.cacheDir, "page.html").apply { writeText("<html></html>") }
        Thread.sleep(850)
        page.findViewById<View>(R.id.tv_clear_cache_value).performClick()
        answer(R.string.mine_tip_clear_cache, true)
        until { !cached.exists() }
    }

    @Test
    fun autoAuthIsSwitchedOnAfterTheSealEditorAndItsWindowMustEndAfterItStarts() {
        // With auto-auth enabled in this configuration, the Mine page shows the auto-auth section
        // that this test waits for.
        server.appConfig += mapOf("autoAuthInWhile" to true, "mode" to "synergyCloud", "caAsymAlgo" to "SM2", "syncSignPass" to true)
        AppBehindLicence.start(server)
        val api = AppBehindLicence.register(server, account)
        val (main, mine) = mine()
        val page = mine.requireView()
        until { page.findViewById<View>(R.id.layout_auto_auth_config).visibility == View.VISIBLE }
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); Thread.sleep(50) } // the page settles
        page.findViewById<SwitchCompat>(R.id.switch_auto_auth_status).performClick()
        answer(R.string.mine_tip_auto_auth, true)
        var editor: org.robolectric.shadows.ShadowActivity.IntentForResult? = null // no active seal yet: the editor first
        until { editor = editor ?: shadowOf(main).nextStartedActivityForResult; editor != null }
        assertEquals(SealEditorActivity::class.java.name, editor!!.intent.component!!.className)
        // Uploads and activates a seal through the API, as the editor would, so the result below
        // finds an active seal.
        api.changeActivatedSeal(account, api.uploadSealData(account, byteArrayOf(1, 2, 3))) // the seal made there
        shadowOf(main).receiveResult(editor!!.intent, android.app.Activity.RESULT_OK, Intent())
        // After the editor returns, the same confirmation is asked a second time.
        answer(R.string.mine_tip_auto_auth, true)
        // Switching on must both store the device half on the server and leave the switch checked.
        until { server.users[account]!!.deviceHalf != null && page.findViewById<SwitchCompat>(R.id.switch_auto_auth_status).isChecked }

        Thread.sleep(850)
        page.findViewById<View>(R.id.tv_auto_auth_valid_period_value).performClick()
        // The first picker sets the window start to 18:00 and the second sets its end to 9:00. An
        // end before the start must give the error toast.
        for ((hour, minute) in listOf(18 to 0, 9 to 0)) {
            var picker: DialogFragment? = null
            // Takes the last showing dialog fragment, so the second iteration gets the end-time
            // picker opened after the first confirm.
            until { picker = mine.childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.dialog?.isShowing == true }; picker != null }
            picker!!.dialog!!.findViewById<TimePicker>(R.id.time_picker).apply { this.hour = hour; this.minute = minute }
            picker!!.dialog!!.findViewById<View>(R.id.btn_confirm).performClick()
            // Idling runs the confirm click's posted work, so the next picker is shown before the
            // next iteration.
            shadowOf(Looper.getMainLooper()).idle()
        }
        until { ShadowToast.getTextOfLatestToast() == mine.getString(R.string.mine_time_picker_error_time_tip) }

        // the synced lock hash follows each change of the lock type within one visit of the lock page
        assertEquals(LockSetActivity::class.java.name, main.opens(page.findViewById(R.id.tv_app_lock_value)))
        val lockSet = Robolectric.buildActivity(LockSetActivity::class.java).setup().get()
        val lock = main.getSharedPreferences(getLockSpFileName(main), 0)
        for ((button, type) in listOf(R.id.rb_pwd to LockType.TYPE_NUMBER, R.id.rb_none to "")) {
            lockSet.findViewById<View>(button).performClick()
            lock.edit().putString("lock_type_old", type).putString("lock_pwd", "2468").commit() // as the lock screen leaves it
            // Answers the lock screen that each radio button opens for a result, with RESULT_OK.
            shadowOf(lockSet).receiveResult(shadowOf(lockSet).nextStartedActivityForResult.intent, android.app.Activity.RESULT_OK, Intent())
            // For the number lock, signPass must be present and not "cleanPwd"; for no lock, it
            // must be exactly "cleanPwd".
            until { server.users[account]!!.config["signPass"]?.let { (it == "cleanPwd") == type.isEmpty() } == true }
        }
    }

    @Test
    fun aServerWithCertRanksListsItsProtocolsAndOpensEachInAWebPage() {
        // The cert rank level switches the page to the protocol list, and "P7" must come back as
        // the prdCode query parameter.
        server.appConfig += mapOf("certRankLevel" to "高等", "authProtocolPrdCode" to "P7")
        AppBehindLicence.start(server)
        AppBehindLicence.register(server, account)
        val (main, mine) = mine()
        val list = mine.requireView().findViewById<RecyclerView>(R.id.recyclerviewId)
        // One row per server protocol, and the single policyLay layout is hidden while the list is
        // shown.
        until { list.visibility == View.VISIBLE && list.childCount == server.protocols.size }
        assertEquals(View.GONE, mine.requireView().findViewById<View>(R.id.policyLay).visibility)
        val row = list.getChildAt(0)
        assertEquals(server.protocols[0]["protocolName"], row.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(WebActivity::class.java.name, main.opens(row))
        val url = Uri.parse(lastOpened!!.getStringExtra("url"))
        // The URL carries the product code, the "register" scenario and the first protocol's name
        // as showOnlyProtocolName.
        assertEquals(listOf("P7", "register", server.protocols[0]["protocolName"]),
            listOf("prdCode", "scenario", "showOnlyProtocolName").map { url.getQueryParameter(it) })

        server.protocols[0].remove("htmData") // the server now fails to list them
        // The static list is cleared and the toast count is reset to zero, so the resumes below
        // start from no list and count only their own failures.
        RegisterService.htmlProtocolList = null
        ShadowToast.reset()
        repeat(2) {
            shown.pause().resume()
            // Waits for the toast from this resume: more than 0 after the first, and more than 1
            // after the second.
            until { ShadowToast.shownToastCount() > it }
            // The pause and idle give any further toast from the same resume a chance to appear
            // before the count is checked.
            Thread.sleep(1000)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("one failure told per return to the page", 2, ShadowToast.shownToastCount())
    }

    @Test
    fun revokingPrivacyConsentClearsItAndClosesTheApp() {
        AppBehindLicence.start(server)
        AppBehindLicence.register(server, account)
        val (main, mine) = mine()
        val privacy = mine.requireView().findViewById<View>(R.id.tv_privacy_policy)
        until { privacy.hasOnClickListeners() } // once the server's answer picks the old pages
        assertEquals(WebActivity::class.java.name, main.opens(privacy))
        // Builds the web page from the intent the privacy entry opened, so it keeps that intent's
        // extras.
        val web = Robolectric.buildActivity(WebActivity::class.java, lastOpened).setup().get()
        val revoke = web.findViewById<View>(R.id.tv_revoke)
        assertEquals(View.VISIBLE, revoke.visibility)
        val exits = mutableListOf<Int>()
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() { // keeps the test JVM alive and records the exit
            // Every other permission check is allowed, so only exit is intercepted.
            override fun checkPermission(perm: java.security.Permission) {}
            override fun checkExit(status: Int) { exits += status; throw SecurityException("exit $status") }
        })
        try {
            revoke.performClick()
            answer(R.string.revoke_tip, true)
            val repository = AppBehindLicence.get<AppRepository>()
            until { !repository.getPrivacyAgreement() }
            until { exits.isNotEmpty() }
            // Revocation must exit exactly once, with status 0.
            assertEquals(listOf(0), exits)
            assertTrue(web.isFinishing)
        } finally {
            // Restored even on failure so later tests run with the previous security manager.
            System.setSecurityManager(previous)
        }
    }

    @Test
    fun thePermissionPageListsWhatTheAppAsksForAndWhetherItIsGranted() {
        // Only the camera is granted, so record audio must be listed as denied.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(PermissionListActivity::class.java).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rv_permission).apply {
            // The list is measured and laid out by hand at 1080x4000, so RecyclerView binds its
            // rows into children that can be read.
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 4000)
        }
        val states = (0 until rows.childCount).map { rows.getChildAt(it) }
            .associate { it.findViewById<TextView>(R.id.tv_name).text.toString() to it.findViewById<TextView>(R.id.tv_state).text.toString() }
        assertEquals(screen.getString(R.string.permission_granted), states[screen.getString(R.string.permission_name_camera)])
        assertEquals(screen.getString(R.string.permission_denied), states[screen.getString(R.string.permission_name_record_audio)])
    }

    private fun answer(message: Int, confirm: Boolean) {
        // Only framework android.app.AlertDialog instances that are showing are considered, and
        // the most recent one wins.
        val alert = { ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().lastOrNull { it.isShowing } }
        until { alert()?.let { shadowOf(it).message } == ApplicationProvider.getApplicationContext<Context>().getString(message) }
        // The positive button confirms and the negative button declines.
        alert()!!.getButton(if (confirm) AlertDialog.BUTTON_POSITIVE else AlertDialog.BUTTON_NEGATIVE).performClick()
        // Runs the click's posted work on the main looper before the caller checks its effects.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theNotificationOverlayAndBackgroundSwitchesAskThenOpenTheirSettings() {
        AppBehindLicence.start(server)
        AppBehindLicence.register(server, account)
        val context = ApplicationProvider.getApplicationContext<Context>()
        // With notifications off, the page asks to enable them as soon as it is shown.
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val (main, mine) = mine()
        val page = mine.requireView()
        answer(R.string.mine_tip_activate_notification, true) // asked as soon as the page shows
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(main).nextStartedActivity.action)
        assertFalse(page.findViewById<SwitchCompat>(R.id.switch_notification_status).isChecked)
        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.tv_app_running_label).visibility) // no guide on this maker

        page.findViewById<View>(R.id.switch_overlay_status).performClick()
        answer(R.string.mine_tip_activate_overlay, false)
        // Declining the prompt must leave the overlay switch off.
        assertFalse(page.findViewById<SwitchCompat>(R.id.switch_overlay_status).isChecked)
        page.findViewById<View>(R.id.switch_overlay_status).performClick()
        answer(R.string.mine_tip_activate_overlay, true)
        val overlay = shadowOf(main).nextStartedActivityForResult
        // Confirming opens the overlay settings for a result, with the fragment's own request
        // code.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION to MineFragment.REQUEST_CODE_ACTIVATE_OVERLAY, overlay.intent.action to overlay.requestCode)

        page.findViewById<View>(R.id.switch_bg_running_status).performClick()
        answer(R.string.mine_tip_activate_bg_running, true)
        val power = shadowOf(main).nextStartedActivityForResult
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS to MineFragment.REQUEST_CODE_ACTIVATE_BG_RUNNING, power.intent.action to power.requestCode)
        ShadowSettings.setCanDrawOverlays(true)
        // All three grants are set before onResume, so the page reads them as granted when it
        // refreshes.
        shadowOf(context.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(context.packageName, true)
        shadowOf(context.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(true)
        mine.onResume() // back from the settings
        // Each of the three switches must now be checked.
        assertTrue(listOf(R.id.switch_notification_status, R.id.switch_overlay_status, R.id.switch_bg_running_status).all { page.findViewById<SwitchCompat>(it).isChecked })
    }

    @Test
    fun onAMakerWithAnAutoStartPageTheGuideAndTheBackgroundSwitchOpenIt() {
        val brand = Build.BRAND
        // Replaces the static brand by reflection; the finally block restores the original value
        // for later tests.
        ReflectionHelpers.setStaticField(Build::class.java, "BRAND", "Huawei")
        try {
            AppBehindLicence.start(server)
            AppBehindLicence.register(server, account)
            val manager = ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.Main")
            shadowOf(ApplicationProvider.getApplicationContext<Context>().packageManager).apply {
                // Registers the system manager activity as a launcher entry, so the intent the app
                // builds for it can resolve.
                addActivityIfNotPresent(manager)
                addIntentFilterForActivity(manager, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
            }
            val (main, mine) = mine()
            val page = mine.requireView()
            // The guide label is shown only once the page detects this brand's manager app.
            until { page.findViewById<View>(R.id.tv_app_running_label).visibility == View.VISIBLE }
            // Pauses, clicks the view and returns the component of the first activity started
            // afterwards.
            val opened = { view: Int ->
                Thread.sleep(850)
                page.findViewById<View>(view).performClick()
                var started: Intent? = null
                until { started = started ?: shadowOf(main).nextStartedActivity; started != null }
                started!!.component
            }
            assertEquals(manager, opened(R.id.tv_app_running_label))
            // Both the guide label and the background switch must open the same system manager
            // component.
            assertEquals(manager, opened(R.id.switch_bg_running_status))
        } finally {
            ReflectionHelpers.setStaticField(Build::class.java, "BRAND", brand)
        }
    }

    @Test
    fun aWebPageShowsItsTitleAndOpensAPdfLinkInThePdfScreen() {
        val url = server.url + "protocol.html"
        val web = Robolectric.buildActivity(WebActivity::class.java, Intent().putExtra("url", url)).setup().get()
        val page = web.findViewById<WebView>(R.id.web_view)
        assertEquals(url, shadowOf(page).lastLoadedUrl)
        // Pushes a history entry so the WebView has a current page before onPageFinished is called
        // by hand. The title view must then match page.title.
        shadowOf(page).pushEntryToHistory(url)
        shadowOf(page).webViewClient.onPageFinished(page, url)
        assertEquals(page.title, web.findViewById<TextView>(R.id.tv_title).text.toString())
        val link = request(server.url + "files/agreement.pdf")
        // A link to a .pdf file is taken over by the client, returning true, and opened in
        // PDFActivity with the same URL.
        assertTrue(shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link))
        val pdf = shadowOf(web).nextStartedActivity
        assertEquals(PDFActivity::class.java.name to link.url.toString(), pdf.component!!.className to pdf.getStringExtra("url"))
    }

    /**
     * A minimal main-frame GET request with a gesture, no redirect and no headers. It is passed
     * both to shouldOverrideUrlLoading and to shouldInterceptRequest.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun thePdfScreenDownloadsTheLinkedDocumentAndShowsAFailedDownload() {
        val document = "%PDF-1.4\n%%EOF\n".toByteArray()
        val served = mutableListOf<String>()
        // Port 0 lets the system pick a free port, which is read back through host.address.port.
        val host = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // The root context serves every path except /missing.pdf, records each path it serves,
            // and returns the document with its exact length.
            createContext("/") { exchange -> exchange.use { served += it.requestURI.path; it.sendResponseHeaders(200, document.size.toLong()); it.responseBody.write(document) } }
            // HttpServer chooses the longest matching context, so this path gets a 404; a length
            // of -1 means no response body.
            createContext("/missing.pdf") { exchange -> exchange.use { it.sendResponseHeaders(404, -1) } }
            start()
        }
        val pdf = { url: String -> Robolectric.buildActivity(PDFActivity::class.java, Intent().putExtra("url", url)
            .putExtra("isNeedDownLoad", true).putExtra("loadType", PDFActivity.URL)).setup().get() }
        try {
            val screen = pdf("http://127.0.0.1:${host.address.port}/agreement.pdf")
            until { screen.baseViewModel.fileData.value is LiveDataValue.Success }
            // Exactly one request must reach the server, for the document's own path.
            assertEquals(listOf("/agreement.pdf"), served)
            val missing = pdf("http://127.0.0.1:${host.address.port}/missing.pdf")
            // The missing file must end in a Failure carrying the HTTP status 404.
            until { (missing.baseViewModel.fileData.value as? LiveDataValue.Failure)?.errorCode == 404 }
        } finally {
            host.stop(0)
        }
        pdf("http://127.0.0.1:${host.address.port}/agreement.pdf") // nothing listens there now
        // With the server stopped, the connection fails, and the toast must name the port that was
        // tried.
        until { ShadowToast.getTextOfLatestToast()?.contains(host.address.port.toString()) == true }
    }

    @Test
    fun thePdfJsPageServesItsViewerFromTheAppAndHandsItTheDocument() {
        // The extra carries a minimal PDF encoded in Base64.
        val document = java.util.Base64.getEncoder().encodeToString("%PDF-1.4\n%%EOF\n".toByteArray())
        val screen = Robolectric.buildActivity(PdfJsPageActivity::class.java, Intent().putExtra("dataBase", document)).setup().get()
        val page = screen.findViewById<WebView>(R.id.webView)
        val viewer = shadowOf(page).lastLoadedUrl
        val client = shadowOf(page).webViewClient
        // Returns the intercepted response body as text, or null when the client does not serve
        // that URL.
        val served = { url: String -> client.shouldInterceptRequest(page, request(url))?.data?.use { String(it.readBytes()) } }
        val html = served(viewer)!!
        assertTrue(html.contains("function openPdfBase64"))
        // Collects each src value of a script tag whose first attribute is src.
        val scripts = Regex("<script src=\"([^\"]+)\"").findAll(html).map { it.groupValues[1] }.toList()
        // Each script path is resolved against the viewer's directory, so /viewer/web/viewer.html
        // with src x.js gives /viewer/web/x.js. Every script must be served by the client.
        assertTrue(scripts.isNotEmpty() && scripts.all { served(Uri.parse(viewer).buildUpon().path(Uri.parse(viewer).path!!.substringBeforeLast('/') + "/" + it).build().toString()) != null })
        client.onPageFinished(page, viewer)
        // Base64 text has no quote characters, so the document appears unchanged inside the quoted
        // argument passed to openPdfBase64.
        assertEquals("openPdfBase64(\"$document\")", shadowOf(page).lastEvaluatedJavascript)
    }
}
