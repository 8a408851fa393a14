/*
 * Drives IdentityAuthActivity's registration screens under Robolectric against `server`, from an
 * ID card photo or typed identity, through the consent pages, to a liveness session or a face
 * video, and then checks what the server recorded. In each test the server's appConfig and people
 * are set before AppBehindLicence.start(server). The helpers page, pick and recordFace move
 * through the flow by finding fragments by tag and clicking their views. Tests end by asserting
 * the activity started next, the user the server stored, or a changed certificate serial. The last
 * test skips the screens and calls AppCoreApi directly.
 */
package com.telmelin.ent.app.view

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.daldemex.ent.app.core.model.Entrance
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.R
import com.telmelin.ent.app.util.LoginUtil
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.daldemex.ent.app.core.errorCode
import com.telmelin.ent.app.view.activity.CertActivity
import com.telmelin.ent.app.view.activity.CreateCertActivity
import com.telmelin.ent.cnative.constant.UsageType
import com.telmelin.ent.app.view.activity.IdentityAuthActivity
import com.telmelin.ent.app.view.webview.FaceLivenessMethodsJs
import com.telmelin.ent.base.ext.EXTERNAL_PHOTO_REQUIRE_PERMISSIONS
import com.telmelin.ent.app.repository.AppRepository
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import stub.device.CameraStandIn
import stub.server.ServerStandIn
import java.io.File

/** Registration by identity: the ID card photo, the identity checks, the consent and the liveness session. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class IdentityScreensTest : AppTest() {
    /**
     * JUnit builds a new instance for each test, so each test gets its own server; stop closes it
     * after each one.
     */
    private val server = ServerStandIn()
    /**
     * The card's QR text, the typed fields, the face scenes and server.people all reuse this name
     * and number, so they agree with each other.
     */
    private val name = "张三"
    private val number = "110101199003071234"

    @After
    fun stop() = server.close()

    /**
     * Returns null while no fragment with that tag has been added.
     */
    private fun FragmentActivity.fragment(tag: String): Fragment? = supportFragmentManager.findFragmentByTag(tag)

    /** The view of the flow's page with that tag, once it is shown; it hides the pages beneath and takes their touches. */
    private fun FragmentActivity.page(tag: String): View {
        until { fragment(tag)?.view != null }
        // The first check only waits for the view. This assertion then requires the root view to
        // be clickable with a ColorDrawable background of alpha 255; the cast fails if the
        // background is any other drawable.
        return fragment(tag)!!.requireView().also { assertTrue(tag, it.isClickable && (it.background as ColorDrawable).alpha == 255) }
    }

    /** A photo of an ID card whose QR code carries its fields. */
    private fun card(text: String): Uri {
        // The UTF-8 hint lets the non-ASCII name be encoded in the QR code's byte mode.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240, mapOf(EncodeHintType.CHARACTER_SET to "UTF-8"))
        val bitmap = Bitmap.createBitmap(400, 260, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }
        // Each black module is offset by 10 pixels, so the code spans pixels 10..249 on both axes
        // of the 400x260 white card. This leaves white space above and to the left of it.
        for (x in 0 until 240) for (y in 0 until 240) if (matrix[x, y]) bitmap.setPixel(x + 10, y + 10, Color.BLACK)
        // Every call writes to the same card.png in the cache directory, so each new card replaces
        // the last.
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "card.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(file)
    }

    private fun start(): IdentityAuthActivity {
        // This regAuthType value matches the param_register_method extra passed below.
        server.appConfig += mapOf("regAuthType" to "szca_openapi_face_auth_image_verify", "certRankEnabled" to true, "certRankLevel" to "高等")
        // The first protocol's scenario includes FORCE_READ, so later the test must accept it in a
        // web page before the agreement box is checked. The second protocol serves the FACE_AUTH
        // scenario.
        server.protocols += linkedMapOf("protocolName" to "《业务申请协议》", "scenario" to "BUS_APPLY,FORCE_READ", "version" to "1.0",
            "notBefore" to "2026-01-01 00:00:00", "htmData" to "<html>业务申请协议</html>")
        server.protocols += linkedMapOf("protocolName" to "人脸识别协议", "scenario" to "FACE_AUTH", "version" to "1.0",
            "notBefore" to "2026-01-01 00:00:00", "htmData" to "<html>人脸识别协议</html>")
        // The server's record of this identity; the typed or recognised name and number must match
        // it.
        server.people[number] = name
        AppBehindLicence.start(server)
        // Grants the photo permissions so the gallery path in pick runs with them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*EXTERNAL_PHOTO_REQUIRE_PERMISSIONS.toTypedArray())
        // setup() takes the activity through create, start and resume, so its first fragment can
        // be shown.
        return Robolectric.buildActivity(IdentityAuthActivity::class.java, Intent()
            .putExtra("param_register_method", "szca_openapi_face_auth_image_verify")
            .putExtra("param_entrance", Entrance.START_NEW_CERT.entrance)).setup().get()
    }

    /** Picks the photo from the gallery on the recognition page. */
    private fun pick(screen: IdentityAuthActivity, photo: Uri) {
        until { screen.fragment("fm_recognize_id_card")?.view != null }
        val recognize = screen.fragment("fm_recognize_id_card")!!
        // Clicking the upload image adds a child fragment holding btn_gallery. That fragment is
        // found by scanning the child fragments for the button, not by a tag.
        recognize.requireView().findViewById<View>(R.id.iv_upload).performClick()
        until { recognize.childFragmentManager.fragments.any { it.view?.findViewById<View>(R.id.btn_gallery) != null } }
        recognize.childFragmentManager.fragments.first { it.view?.findViewById<View>(R.id.btn_gallery) != null }
            .requireView().findViewById<View>(R.id.btn_gallery).performClick()
        var picker: Intent? = null
        // Each read of nextStartedActivityForResult removes the intent from the queue, so the
        // first one seen is kept in picker.
        until { picker = picker ?: shadowOf(screen).nextStartedActivityForResult?.intent; picker != null }
        // Returns the photo as the result data with RESULT_OK, in place of the gallery's answer.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, Intent().setData(photo))
    }

    @Test
    fun aRecognisedCardAndALivenessSessionRegisterTheUser() {
        val screen = start()
        val blank = File(RuntimeEnvironment.getApplication().cacheDir, "blank.png")
        // A fresh ARGB_8888 bitmap has every pixel zero, so this photo holds no QR code and
        // recognition must fail with the toast awaited below.
        blank.outputStream().use { Bitmap.createBitmap(400, 260, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        pick(screen, Uri.fromFile(blank))
        until { ShadowToast.getTextOfLatestToast() == "未能识别身份证" }
        Thread.sleep(850)
        // The QR text holds newline-separated key=value fields: name, number and address.
        pick(screen, card("name=$name\nnumber=$number\naddress=北京市"))
        val confirm = screen.page("fm_confirm_identity_info")
        confirm.findViewById<EditText>(R.id.et_account).setText("zhang@example.com")
        until { confirm.findViewById<CheckBox>(R.id.cb_policy_agreement).text.isNotEmpty() } // the protocols are shown
        LoginUtil.isShowDialogNow = false // an earlier test in this sandbox may have left a dialog unanswered
        Thread.sleep(850)
        confirm.findViewById<View>(R.id.btn_goto_face_auth).performClick()
        // the forced protocol opens in a page; the page's message accepts it
        var page: WebView? = null
        // The protocol page is found by scanning every fragment for a web_view, since no tag is
        // used for it here.
        until { page = screen.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<WebView>(R.id.web_view) }; page != null }
        val h5 = shadowOf(page).getJavascriptInterface("SZCAH5")
        // The interface object is reached through reflection because its type is not referenced
        // here. Setting isAccessible allows postMessage to be invoked even if its class is not
        // public.
        h5.javaClass.getMethod("postMessage", String::class.java).apply { isAccessible = true }.invoke(h5, "read")
        until { confirm.findViewById<CheckBox>(R.id.cb_policy_agreement).isChecked }
        Thread.sleep(850)
        // The agreement box is now checked, so this second click moves on to the face consent
        // page.
        confirm.findViewById<View>(R.id.btn_goto_face_auth).performClick()

        val ensure = screen.page("fm_ensure_self_face_auth")
        // Only the face policy box is ticked here; the agreement box on this page is not touched
        // in this test.
        ensure.findViewById<CheckBox>(R.id.cb_policy_face).isChecked = true
        ensure.findViewById<View>(R.id.tv_agree).performClick()

        until { screen.fragment("fm_face_liveness_auth")?.view?.findViewById<WebView>(R.id.web_view)?.let { shadowOf(it).lastLoadedUrl } != null }
        val session = screen.fragment("fm_face_liveness_auth")!!.requireView().findViewById<WebView>(R.id.web_view)
        // The session id is the last path segment of the loaded URL; for example, a URL ending in
        // /live/abc12 gives abc12.
        val sessionId = shadowOf(session).lastLoadedUrl.substringAfterLast('/')
        (shadowOf(session).getJavascriptInterface("FaceLivenessMethods") as FaceLivenessMethodsJs)
            .goBack("""{"action":"goBack","passed":true,"sessionId":"$sessionId"}""")
        var next: Intent? = null
        // generateSequence drains the started-activity queue until it is empty. Intents without a
        // component are consumed and skipped, and the first explicit one is kept.
        until { next = next ?: generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component != null }; next != null }
        assertEquals(CreateCertActivity::class.java.name, next!!.component!!.className)
        // Users are keyed by the account typed on the confirm page, and the stored ID number must
        // equal the one read from the card.
        assertEquals(number, server.users["zhang@example.com"]!!.idCardNo)
    }

    /** On the face page: start, and read the digits shown before the camera. */
    private fun recordFace(screen: IdentityAuthActivity) {
        until { screen.fragment("fm_face_auth")?.childFragmentManager?.findFragmentByTag("fm_camera") != null }
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1300)) // the camera opens
        val face = screen.fragment("fm_face_auth")!!.requireView()
        face.findViewById<View>(R.id.btn_start).performClick()
        until { face.findViewById<TextView>(R.id.tv_read).text.isNotBlank() }
        // Only the digits of tv_read are kept. For example, if it shows "Read 4 7 1 9", the scene
        // becomes face=<number> and said=4719.
        CameraStandIn.scene = "face=$number\nsaid=${face.findViewById<TextView>(R.id.tv_read).text.filter { it.isDigit() }}".toByteArray()
    }

    @Test
    fun anExpiredCertificateIsRenewedByAFaceVideo() {
        server.appConfig["regAuthType"] = "szca_openapi_face_auth_image_verify_only"
        server.people[number] = name
        // A validity of 0 days makes the first certificate expire at once. The value is raised to
        // 365 below so the renewed certificate is valid.
        server.certValidDays = 0
        AppBehindLicence.start(server)
        val api = AppBehindLicence.get<AppCoreApi>()
        val request = api.genLiveAuthRequest()
        // Registers through the API with the request's randomNo in the face scene, then requests
        // the certificate with the returned token. This account is the ID number itself.
        api.requestUserCert(number, api.registerByLiveAuth(number, name, number, request, "face=$number\nsaid=${request.randomNo}".toByteArray()).token)
        runBlocking { AppBehindLicence.get<AppRepository>().setAccount(number) }
        server.certValidDays = 365
        Thread.sleep(1100) // past notAfter, which is kept to the second
        val before = api.getUserCertInfo(number, UsageType.SIGN).serial
        // The face video needs both camera and audio permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val cert = Robolectric.buildActivity(CertActivity::class.java,
            Intent().putExtra("param_account", number).putExtra("param_usage_type", UsageType.SIGN.code)).setup().get()
        // The screen must first show the expired certificate's serial before renewal starts.
        until { cert.findViewById<TextView>(R.id.tv_cert_sn).text.contains(before) }
        cert.findViewById<View>(R.id.tv_renew).performClick()
        var started: Intent? = null
        until { started = started ?: shadowOf(cert).nextStartedActivity; started != null }
        // Robolectric does not launch started activities, so the renewal screen is built from the
        // intent that tv_renew started.
        val screen = Robolectric.buildActivity(IdentityAuthActivity::class.java, started).setup().get()
        val info = screen.page("fm_identity_info")
        info.findViewById<EditText>(R.id.et_name).setText(name)
        info.findViewById<EditText>(R.id.et_idcard).setText(number)
        info.findViewById<View>(R.id.btn_goto_face_auth).performClick()
        val ensure = screen.page("fm_ensure_self_face_auth")
        // In this flow both consent boxes sit on the ensure page and both are ticked before
        // agreeing.
        ensure.findViewById<CheckBox>(R.id.cb_policy_agreement).isChecked = true
        ensure.findViewById<CheckBox>(R.id.cb_policy_face).isChecked = true
        ensure.findViewById<View>(R.id.tv_agree).performClick()
        recordFace(screen)
        until { screen.isFinishing }
        // Renewal is proven by a different serial for the same account and usage type.
        assertNotEquals(before, api.getUserCertInfo(number, UsageType.SIGN).serial)
    }

    @Test
    fun typedIdentityIsCheckedAndAFaceVideoReadingTheDigitsRegisters() {
        server.appConfig["regAuthType"] = "szca_openapi_face_auth_image_verify_only"
        server.people[number] = name
        AppBehindLicence.start(server)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val screen = Robolectric.buildActivity(IdentityAuthActivity::class.java, Intent()
            .putExtra("param_register_method", "szca_openapi_face_auth_image_verify_only")
            .putExtra("param_entrance", Entrance.START_NEW_CERT.entrance)).setup().get()
        val info = screen.page("fm_identity_info")
        info.findViewById<View>(R.id.btn_goto_face_auth).performClick()
        // With both fields empty, the name error is shown first.
        assertEquals(screen.getString(R.string.error_tip_id_card_name_empty), info.findViewById<EditText>(R.id.et_name).error)

        // This name differs from the one server.people holds for this number, so the step must
        // fail with a toast containing 1007.
        info.findViewById<EditText>(R.id.et_name).setText("李四")
        info.findViewById<EditText>(R.id.et_idcard).setText(number)
        Thread.sleep(850)
        info.findViewById<View>(R.id.btn_goto_face_auth).performClick()
        until { ShadowToast.getTextOfLatestToast()?.contains("1007") == true }

        info.findViewById<EditText>(R.id.et_name).setText(name)
        Thread.sleep(850)
        info.findViewById<View>(R.id.btn_goto_face_auth).performClick()
        val ensure = screen.page("fm_ensure_self_face_auth")
        ensure.findViewById<CheckBox>(R.id.cb_policy_agreement).isChecked = true
        // Only the agreement box is ticked, so agreeing must be refused with the toast naming the
        // face policy.
        ensure.findViewById<View>(R.id.tv_agree).performClick()
        until { ShadowToast.getTextOfLatestToast() == screen.getString(R.string.face_auth_still_no_agree, screen.getString(R.string.face_auth_policy_face)) }
        ensure.findViewById<CheckBox>(R.id.cb_policy_face).isChecked = true
        Thread.sleep(850)
        ensure.findViewById<View>(R.id.tv_agree).performClick()
        recordFace(screen)
        var next: Intent? = null
        until { next = next ?: generateSequence { shadowOf(screen).nextStartedActivity }.firstOrNull { it.component != null }; next != null }
        assertEquals(CreateCertActivity::class.java.name, next!!.component!!.className)
        // No account was typed in this flow, so the user is stored under the ID number.
        assertEquals(number, server.users[number]!!.idCardNo)
    }

    @Test
    fun aLivenessCheckResultFromTheFaceServiceRegisters() {
        server.appConfig["regAuthType"] = "szca_check_living_body_verity"
        server.people[number] = name
        // Points the face check at the server's face-auth path. The finally block clears it so
        // later tests in the same JVM do not see it.
        System.setProperty("szca.faceAuthUrl", server.url + "face-auth")
        try {
            AppBehindLicence.start(server)
            val api = AppBehindLicence.get<AppCoreApi>()
            val request = api.genLiveAuthRequest()
            // A face scene carrying a different ID number is rejected with 1010. The same request
            // is then reused with the matching number, and that succeeds.
            assertEquals(1010, errorCode { api.registerByLiveAuth("wang", name, number, request, "face=110101198001010011\nsaid=${request.randomNo}".toByteArray()) })
            api.registerByLiveAuth("wang", name, number, request, "face=$number\nsaid=${request.randomNo}".toByteArray())
            assertEquals(number, server.users["wang"]!!.idCardNo)
        } finally {
            System.clearProperty("szca.faceAuthUrl")
        }
    }
}
