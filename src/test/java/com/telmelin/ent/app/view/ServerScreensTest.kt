/*
 * Tests the server list and server settings screens under Robolectric with two ServerStandIn
 * instances. It covers listing, switching and deleting servers, checking the settings form and
 * reaching the server before saving, filling the form from a scanned QR code, restoring it from
 * the reset and default menu items, and requiring protocol ticks when the server's config has a
 * certRankLevel. Servers are seeded through AppBehindLicence.start and ServerDataDao, and results
 * are read back from the dao and from AppCoreApi. Both servers are closed after every test.
 */
package com.telmelin.ent.app.view

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldemex.ent.app.core.model.RegisterMethod
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.AppBehindLicence.get
import com.telmelin.ent.app.R
import com.telmelin.ent.app.data.db.ServerDataDao
import com.telmelin.ent.app.data.db.ServerInfo
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.databinding.ActivityServerSettingBinding
import com.telmelin.ent.app.view.activity.ServerListActivity
import com.telmelin.ent.app.view.activity.ServerSettingActivity
import com.telmelin.ent.app.view.activity.SplashActivity
import com.telmelin.ent.base.widget.qr.QrScanCodeActivity
import com.telmelin.ent.base.widget.qr.QrScanUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ServerScreensTest : AppTest() {
    private val first = ServerStandIn()
    private val second = ServerStandIn()

    @After
    fun stop() {
        first.close()
        second.close()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * This class raises untilTries to 100 and sets untilStep to null.
     */
    override val untilTries = 100
    override val untilStep: Duration? = null

    /**
     * Measures and lays out the list at 1080×1920 so each adapter position has a bound view
     * holder. The !! fails for any row that still has none.
     */
    private fun rows(list: RecyclerView): List<RecyclerView.ViewHolder> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!! }
    }

    /**
     * Returns the text of the TextView with the given id inside the view, as a String.
     */
    private fun text(view: View, id: Int) = view.findViewById<TextView>(id).text.toString()

    @Test
    fun serverListShowsSwitchesAndDeletes() {
        AppBehindLicence.start(first, "第一")
        // Adds the second server as an inactive row next to the one start stored under the alias
        // 第一.
        get<ServerDataDao>().insertServer(ServerInfo(alias = "第二", url = second.url, status = false))
        // This regAuthType is what getServerConfig is expected to report as LIVE_AUTH_WITH_ID_CARD
        // once the app has switched to the second server.
        second.appConfig["regAuthType"] = "szca_openapi_face_auth_image_verify_only"
        val screen = Robolectric.buildActivity(ServerListActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.rv_server)
        until { list.adapter!!.itemCount == 2 }
        screen.findViewById<View>(R.id.tool_bar).bottom.let { bar -> assertTrue("the list lies below the toolbar", bar > 0 && screen.findViewById<View>(R.id.state_view_server).top >= bar) }
        // Reads each row as its alias, its URL and whether its in-use marker is visible. Only the
        // first server is expected to be marked.
        val shown = rows(list).map { Triple(text(it.itemView, R.id.tv_alias), text(it.itemView, R.id.tv_url), it.itemView.findViewById<View>(R.id.tv_used).visibility == View.VISIBLE) }
        assertEquals(listOf(Triple("第一", first.url, true), Triple("第二", second.url, false)), shown)

        // Tapping the unused server switches to it, finishes the list and starts SplashActivity.
        rows(list)[1].itemView.performClick()
        until { screen.isFinishing }
        assertEquals(SplashActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        val api = get<AppCoreApi>()
        assertEquals(second.url, api.getServerInfo().url)
        assertEquals(RegisterMethod.LIVE_AUTH_WITH_ID_CARD, api.getServerConfig().registerMethod)

        val again = Robolectric.buildActivity(ServerListActivity::class.java).setup().get()
        val againList = again.findViewById<RecyclerView>(R.id.rv_server)
        until { againList.adapter!!.itemCount == 2 }
        // After the switch, the server now in use is listed first.
        assertEquals(listOf(second.url, first.url), rows(againList).map { text(it.itemView, R.id.tv_url) })
        // A long press on the other row opens an AlertDialog. Its positive button removes the
        // entry from both the list and the dao.
        rows(againList)[1].itemView.performLongClick()
        idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        until { againList.adapter!!.itemCount == 1 }
        assertEquals(listOf(second.url), get<ServerDataDao>().getAllServerInfo().map { it.url })
    }

    /**
     * Builds the settings screen, drains the looper, and returns the screen together with its
     * binding.
     */
    private fun settings(): Pair<ServerSettingActivity, ActivityServerSettingBinding> {
        val screen = Robolectric.buildActivity(ServerSettingActivity::class.java).setup().get()
        idle()
        return screen to screen.viewDataBinding
    }

    /**
     * Sets all four fields, picks HTTP and ticks both agreement boxes, so each case below changes
     * only the fields passed in.
     */
    private fun ActivityServerSettingBinding.fill(name: String, host: String, port: String, path: String = "ent-app-api") {
        etName.setText(name); etHost.setText(host); etPort.setText(port); etPath.setText(path)
        btnHttp.performClick()
        cbPolicyAgreement.isChecked = true
        cbPolicyFace.isChecked = true
    }

    /**
     * Waits 850 ms before the commit click, as the other classes do, then drains the looper.
     */
    private fun ActivityServerSettingBinding.commit() {
        Thread.sleep(850)
        btnCommit.performClick()
        idle()
    }

    @Test
    fun serverSettingsCheckTheFieldsAndTheServerBeforeSaving() {
        AppBehindLicence.start(first)
        val (screen, binding) = settings()
        binding.fill("", "127.0.0.1", "1")
        binding.commit()
        assertEquals(screen.getString(R.string.server_setting_error_name), binding.etName.error)
        binding.fill("新服务器", "", "1")
        binding.commit()
        assertEquals(screen.getString(R.string.server_setting_error_host), binding.etHost.error)
        binding.fill("新服务器", "127.0.0.1", "")
        binding.commit()
        assertEquals(screen.getString(R.string.server_setting_error_port), binding.etPort.error)
        // The port error is cleared first, so the check below shows that the over-long port sets
        // the error again.
        binding.etPort.error = null
        // 99999999999 is far above 65535, the largest TCP port.
        binding.fill("新服务器", "127.0.0.1", "99999999999")
        binding.commit()
        assertEquals(screen.getString(R.string.server_setting_error_port), binding.etPort.error)

        val closed = ServerStandIn().apply { close() }
        binding.fill("新服务器", "127.0.0.1", closed.url.substringAfter("127.0.0.1:").substringBefore("/"))
        binding.commit()
        until { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.splash_error_msg_server_state) }
        // With the face-policy box unticked, the protocol toast is checked right after the commit,
        // with no waiting.
        binding.cbPolicyFace.isChecked = false
        binding.commit()
        assertEquals("请勾选协议！！！", ShadowToast.getTextOfLatestToast())

        // With the reachable second server, the screen finishes with RESULT_OK, and AppCoreApi
        // reports the new alias and URL.
        binding.fill("新服务器", "127.0.0.1", second.url.substringAfter("127.0.0.1:").substringBefore("/"))
        binding.commit()
        until { screen.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        assertEquals("新服务器" to second.url, get<AppCoreApi>().getServerInfo().let { it.alias to it.url })
    }

    @Test
    fun scannedServerFillsTheFieldsAndResetMenusRestoreThem() {
        AppBehindLicence.start(first)
        // Grants the camera and media permissions so the scan menu and the QR screen's gallery
        // button can start their activities.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES,
            Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)
        val (screen, binding) = settings()
        // scan opens QrScanCodeActivity from the toolbar menu and writes a 300×300 QR PNG of
        // content into its cache. It answers the gallery pick with that file, then passes the QR
        // screen's result back to the settings screen.
        fun scan(content: String) {
            binding.toolBar.menu.performIdentifierAction(R.id.item_scan, 0)
            idle()
            val scanner = shadowOf(screen).nextStartedActivityForResult
            assertEquals(QrScanCodeActivity::class.java.name, scanner.intent.component!!.className)
            val qr = Robolectric.buildActivity(QrScanCodeActivity::class.java, scanner.intent).setup().get()
            val file = File(qr.cacheDir, "server.png").apply { outputStream().use { QrScanUtils.generateQRCode(content, 300, 300).compress(Bitmap.CompressFormat.PNG, 100, it) } }
            qr.findViewById<View>(com.telmelin.ent.base.R.id.mGalleryIv).performClick()
            shadowOf(qr).receiveResult(shadowOf(qr).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            shadowOf(screen).receiveResult(scanner.intent, shadowOf(qr).resultCode, shadowOf(qr).resultIntent)
            idle()
        }
        // A URL is split into host, port and the path after the first slash, and the HTTP scheme
        // button becomes checked.
        scan("http://10.1.2.3:8081/api/")
        assertEquals(listOf("10.1.2.3", "8081", "api/"), listOf(binding.etHost, binding.etPort, binding.etPath).map { it.text.toString() })
        assertEquals(R.id.btn_http, binding.toggleScheme.checkedButtonId)
        // Content that is not a server URL leaves the parse-failure toast.
        scan("not a server")
        assertEquals(screen.getString(R.string.server_setting_analyse_fail), ShadowToast.getTextOfLatestToast())

        binding.toolBar.menu.performIdentifierAction(R.id.item_reset, 0)
        idle()
        assertEquals(first.url, "http://" + binding.etHost.text + ":" + binding.etPort.text + "/" + binding.etPath.text)
        binding.toolBar.menu.performIdentifierAction(R.id.item_default, 0)
        idle()
        assertEquals("127.0.0.1:8080", "${binding.etHost.text}:${binding.etPort.text}")
    }

    @Test
    fun serversProtocolListMustBeTickedWhenItHasACertRankLevel() {
        // With a certRankLevel in the config and the first protocol's scenario set, the settings
        // screen is expected to list one protocol in checkRecyclerId and hide the plain policy
        // box.
        first.appConfig["certRankLevel"] = "高等"
        first.protocols[0]["scenario"] = "CONF_4_DEFAULT_SERVICE"
        AppBehindLicence.start(first)
        // Fetches the server config through AppCoreApi before the settings screen is built.
        get<AppCoreApi>().getServerConfig()
        val (screen, binding) = settings()
        until { binding.checkRecyclerId.adapter?.itemCount == 1 }
        assertEquals(View.GONE, binding.policyCheckBox.visibility)
        binding.fill("新服务器", "127.0.0.1", first.url.substringAfter("127.0.0.1:").substringBefore("/"))
        binding.commit()
        // fill ticks both policy boxes, yet the unticked protocol row still blocks the commit with
        // the protocol toast.
        assertEquals("请勾选协议！！！", ShadowToast.getTextOfLatestToast())
        rows(binding.checkRecyclerId)[0].itemView.findViewById<android.widget.CheckBox>(R.id.cb_protocol).isChecked = true
        binding.commit()
        until { screen.isFinishing }
        // After the successful save, the name field carries no error.
        assertNull(binding.etName.error)
    }
}
