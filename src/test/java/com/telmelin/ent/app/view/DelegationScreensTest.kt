/*
 * Two tests drive the grantee's and grantor's screens against one ServerStandIn. They switch
 * accounts by registering or by calling setAccount on AppRepository. The first test covers QR code
 * refresh, expired and reused codes, the protocol and seal checks, the grantee answering with the
 * grantor as signer, the list, the cancel and the record. The second covers a cert rank whose
 * protocol is a PDF from the server. next waits for and takes the next activity a screen starts.
 */
package com.telmelin.ent.app.view

import android.content.Intent
import android.util.Base64
import com.telmelin.ent.app.data.sdk.AppCoreApi
import com.telmelin.ent.app.view.activity.PdfJsPageActivity
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import com.telmelin.ent.app.R
import com.telmelin.ent.app.ext.dealQRCode
import com.telmelin.ent.app.view.activity.AuthActivity
import com.telmelin.ent.app.view.activity.AuthMsgCheckActivity
import com.telmelin.ent.app.repository.AppRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import com.telmelin.ent.app.view.activity.AuthShowQRCodeActivity
import com.telmelin.ent.app.view.activity.AuthSuccessActivity
import com.telmelin.ent.app.view.activity.AuthorizationRecordActivity
import com.telmelin.ent.app.view.activity.AuthorizedUserDetailActivity
import com.telmelin.ent.app.view.activity.AuthorizedUserListActivity
import com.telmelin.ent.app.view.activity.SealListActivity
import com.kennyc.view.MultiStateView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stub.server.ServerStandIn

/** Delegated signing: the grantee shows a QR code, the grantor scans it and confirms, then lists and cancels it. */
@RunWith(RobolectricTestRunner::class)
class DelegationScreensTest : AppTest() {
    private val server = ServerStandIn()
    private val grantee = "bob@example.com"
    private val grantor = "alice@example.com"

    @After
    fun stop() = server.close()

    /**
     * The first non-null intent is kept across checks, because nextStartedActivity removes each
     * intent it returns.
     */
    private fun next(from: AppCompatActivity): Intent {
        var started: Intent? = null
        until { started = started ?: shadowOf(from).nextStartedActivity; started != null }
        return started!!
    }

    @Test
    fun aScannedGranteeCodeIsConfirmedListedAndCancelled() {
        // These appConfig values are set before start and registration.
        server.appConfig += mapOf("autoAuthInWhile" to true, "mode" to "synergyCloud", "caAsymAlgo" to "SM2", "authorizeOthers" to true)
        AppBehindLicence.start(server)
        AppBehindLicence.register(server, grantee)
        // The short validity makes the first code expire while the screen is open, so more than
        // one stored code shows that the screen fetched a new one.
        server.authOtherCodeValidity = 300
        val show = Robolectric.buildActivity(AuthShowQRCodeActivity::class.java).setup().get()
        until { server.authOtherCodes.size > 1 && show.viewDataBinding.ivQrCode.drawable != null } // renewed as it expired
        // Once the validity is raised, the code lasting more than 30 000 past now is taken as the
        // live one, and the first code already past its end as the expired one.
        server.authOtherCodeValidity = 60_000
        until { server.authOtherCodes.values.any { it.second > server.now + 30_000 } }
        show.finish()
        val code = server.authOtherCodes.entries.single { it.value.second > server.now + 30_000 }.key
        val expired = server.authOtherCodes.entries.first { it.value.second < server.now }.key

        val api = AppBehindLicence.register(server, grantor)
        val noRecords = Robolectric.buildActivity(AuthorizationRecordActivity::class.java).setup().get()
        until { noRecords.viewDataBinding.stateViewSeal.viewState == MultiStateView.ViewState.EMPTY }
        val host = Robolectric.buildActivity(SealListActivity::class.java).setup().get()
        // An expired code gives a toast containing 4001. The toast is reset so the later check
        // cannot match this old one.
        host.dealQRCode(host, host.baseViewModel, expired)
        until { ShadowToast.getTextOfLatestToast()?.contains("4001") == true }
        // Scanning the live code opens AuthMsgCheckActivity, which names the grantee.
        ShadowToast.reset()
        host.dealQRCode(host, host.baseViewModel, code)
        val check = Robolectric.buildActivity(AuthMsgCheckActivity::class.java, next(host)).setup().get()
        assertEquals(grantee, check.findViewById<TextView>(R.id.tv_be_auth_name).text.toString())
        host.dealQRCode(host, host.baseViewModel, code)
        until { ShadowToast.getTextOfLatestToast()?.contains("4001") == true } // a code is scanned once

        check.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(null, shadowOf(check).peekNextStartedActivity()) // the protocol is not agreed yet
        check.findViewById<CheckBox>(R.id.cb).isChecked = true
        Thread.sleep(850)
        check.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(SealEditorActivityName, next(check).component!!.className) // no seal: it is made first
        // A seal is uploaded and activated for the grantor directly, so the third press passes the
        // seal check and reaches AuthSuccessActivity.
        api.changeActivatedSeal(grantor, api.uploadSealData(grantor, byteArrayOf(1, 2, 3)))
        Thread.sleep(850)
        check.findViewById<View>(R.id.btn_next).performClick()
        val success = Robolectric.buildActivity(AuthSuccessActivity::class.java, next(check)).setup().get()
        // Exactly one delegation exists and it is valid. Its start and end in milliseconds,
        // formatted with this pattern and the US locale, must equal the two times on the success
        // screen.
        val given = server.delegations.values.single()
        assertEquals("valid", given.status)
        val time = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US)
        assertEquals(listOf(given.start, given.end).map { time.format(java.util.Date(it)) },
            listOf(R.id.tv_auth_time, R.id.tv_valid_until).map { success.findViewById<TextView>(it).text.toString() })

        // the grantee answers a request signing for the grantor, and keeps the grantor as the default signer
        runBlocking { AppBehindLicence.get<AppRepository>().setAccount(grantee) }
        // With the account set to the grantee, the request is raised for the grantee and opened
        // through AuthActivity.start.
        val request = server.raiseAuth(grantee, "Sign", "OA")
        AuthActivity.start(RuntimeEnvironment.getApplication(), grantee, api.getAuthInfoByAuthId(grantee, request))
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity).setup().get()
        auth.findViewById<CheckBox>(R.id.cb).isChecked = true
        auth.findViewById<View>(R.id.btn_confirm).performClick()
        until { server.authRequests[request]!!.answer == "OK" }
        val delegation = server.delegations.values.single().authId
        // The answer carries the delegation's authId as otherId, and the same id becomes the
        // grantee's defaultSigner on the server.
        assertEquals(delegation to delegation, server.authRequests[request]!!.otherId to server.users[grantee]!!.defaultSigner)
        // The account is switched back, so the lists below are the grantor's.
        runBlocking { AppBehindLicence.get<AppRepository>().setAccount(grantor) }

        // RecyclerView creates no child views until it is measured and laid out, so it is sized to
        // 1080 by 1920 by hand before the first row is read.
        val firstRow = { list: AuthorizedUserListActivity ->
            val rows = list.findViewById<RecyclerView>(R.id.rv_seal)
            until { rows.adapter!!.itemCount > 1 } // the row and the list's footer
            rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            rows.layout(0, 0, 1080, 1920)
            rows.getChildAt(0)
        }
        val list = Robolectric.buildActivity(AuthorizedUserListActivity::class.java).setup().get()
        val row = firstRow(list)
        assertEquals(grantee, row.findViewById<TextView>(R.id.tv_name).text.toString())
        val ending = row.findViewById<TextView>(R.id.tv_out_time) // it ends within 30 days
        assertEquals(View.VISIBLE to list.getString(R.string.auth_out_time), ending.visibility to ending.text.toString())
        // The detail screen's cancel marks the delegation authExpired on the server. A fresh list
        // then labels the row invalid.
        row.performClick()
        val detail = Robolectric.buildActivity(AuthorizedUserDetailActivity::class.java, next(list)).setup().get()
        detail.findViewById<View>(R.id.btn_cancel).performClick()
        until { server.delegations.values.single().status == "authExpired" }
        val cancelled = firstRow(Robolectric.buildActivity(AuthorizedUserListActivity::class.java).setup().get()).findViewById<TextView>(R.id.tv_out_time)
        assertEquals(View.VISIBLE to list.getString(R.string.cert_item_invalid), cancelled.visibility to cancelled.text.toString())

        val records = Robolectric.buildActivity(AuthorizationRecordActivity::class.java).setup().get()
        val recordRows = records.findViewById<RecyclerView>(R.id.rv_authorization_record)
        until { recordRows.adapter!!.itemCount == 3 } // two events and the footer
    }

    @Test
    fun withACertRankTheProtocolIsTheServersPdfAndItIsKept() {
        server.appConfig += mapOf("autoAuthInWhile" to true, "mode" to "synergyCloud", "caAsymAlgo" to "SM2", "authorizeOthers" to true,
            "certRankEnabled" to true, "certRankLevel" to "高等")
        AppBehindLicence.start(server)
        AppBehindLicence.register(server, grantee)
        // The grantee's code is fetched through the API instead of the screen. The grantor then
        // gets an active seal before scanning.
        val code = AppBehindLicence.get<AppCoreApi>().getAuthOtherQrCode().data
        val api = AppBehindLicence.register(server, grantor)
        api.changeActivatedSeal(grantor, api.uploadSealData(grantor, byteArrayOf(1, 2, 3)))
        val host = Robolectric.buildActivity(SealListActivity::class.java).setup().get()
        host.dealQRCode(host, host.baseViewModel, code)
        val check = Robolectric.buildActivity(AuthMsgCheckActivity::class.java, next(host)).setup().get()
        until { check.findViewById<CheckBox>(R.id.cb).text.isNotEmpty() } // the protocol shown for the cert rank
        check.findViewById<CheckBox>(R.id.cb).isChecked = true
        // Ticking the box opens PdfJsPageActivity with the protocol as Base64 under dataBase, and
        // its first four decoded bytes must be the PDF header.
        val page = next(check)
        assertEquals(PdfJsPageActivity::class.java.name, page.component!!.className)
        assertEquals("%PDF", String(Base64.decode(page.getStringExtra("dataBase"), Base64.DEFAULT).copyOf(4)))
        Thread.sleep(850)
        check.findViewById<View>(R.id.btn_next).performClick()
        // After next, the server holds exactly one saved PDF and one valid delegation.
        until { server.savedPdfAuthFiles.size == 1 && server.delegations.values.single().status == "valid" }
    }

    private companion object {
        /**
         * The activity is named by string and compared with the intent component's class name.
         */
        const val SealEditorActivityName = "com.telmelin.ent.app.view.activity.SealEditorActivity"
    }
}
