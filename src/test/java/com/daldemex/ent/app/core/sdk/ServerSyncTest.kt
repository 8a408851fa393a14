/*
 * Tests how CoreSdk fetches and keeps a server's configuration from a ServerStandIn server, with
 * an SDK from BehindLicence that is already marked initialised. Changing server.appConfig changes
 * what the next sync returns, but the SDK keeps its synced configuration until resetServerState or
 * changeServerUrl. For that reason the tests either edit the config before the first read or reset
 * after editing. Error cases are read with errorCode, which waits on a returned CoreFuture and
 * gives back the CoreException code.
 */
package com.daldemex.ent.app.core.sdk

import com.telmelin.ent.AppTest
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.daldemex.ent.app.core.BehindLicence
import com.daldemex.ent.app.core.errorCode
import com.daldemex.ent.app.core.model.RegisterMethod
import com.daldemex.ent.app.core.service.RegisterService
import com.telmelin.ent.cnative.constant.CertAlgo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ServerStandIn
import kotlin.math.abs

@RunWith(RobolectricTestRunner::class)
class ServerSyncTest : AppTest() {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = ServerStandIn()
    /**
     * A new SDK and server are made for each test, so cached configuration never carries over
     * between tests.
     */
    private val sdk = BehindLicence.coreSdk(context, server.url)

    @After
    fun stop() = server.close()

    @Test
    fun initRefusesTheLicenceAndNothingRunsBeforeInit() {
        // plain is built without the initialised flag set, so init fails with 6720005, and a call
        // made before init fails with 6720004.
        val plain = CoreSdk.Builder(context).license(BehindLicence.licence(context)).serverUrl(server.url).build()
        assertEquals(6720005, errorCode { plain.init() })
        assertEquals(6720004, errorCode { plain.getServerConfig("s1") })
    }

    @Test
    fun checkServerStateAnswersForAServerThatIsUpAndFailsForOneThatIsNot() {
        assertTrue(sdk.checkServerState("s1", server.url).get())
        // Nothing is expected to answer on loopback port 9, which gives the same 6710004 the HTTP
        // client gives when no server answers.
        assertEquals(6710004, errorCode { sdk.checkServerState("s1", "http://127.0.0.1:9/ent-app-api/") })
    }

    @Test
    fun syncBringsTheServerConfiguration() {
        // 45 is the renew period before the server sets certRenewDays, and "another server" still
        // gets 45 after the sync, so the synced value is kept per server name.
        assertEquals(45, sdk.getRenewCertCdDays("s1"))
        // The asserts below expect these values to give LIVE_AUTH, CertAlgo.SM and all four flags
        // useDoubleCert, useSynergyCert, supportKeyCloudStorage and certRenewVersion.
        server.appConfig += mapOf("regAuthType" to "szca_openapi_face_auth_image_verify", "caAsymAlgo" to "SM2",
            "useDoubleCert" to true, "mode" to "synergyCloud", "certRenewDays" to 20, "certRenewV" to true,
            "authorizeOthers" to true, "certRankEnabled" to true)
        val config = sdk.getServerConfig("s1").get()
        assertEquals(RegisterMethod.LIVE_AUTH, config.registerMethod)
        assertEquals(CertAlgo.SM, config.certAlgo)
        assertTrue(config.useDoubleCert && config.useSynergyCert && config.supportKeyCloudStorage && config.certRenewVersion)
        assertEquals(20, sdk.getRenewCertCdDays("s1"))
        assertTrue(sdk.isAuthorizedOther("s1") && sdk.certRankEnabled("s1"))
        // authTime must return whatever authOtherTimeOptions the server's config holds.
        assertEquals(server.appConfig["authOtherTimeOptions"], sdk.authTime("s1"))
        assertEquals(45, sdk.getRenewCertCdDays("another server"))
    }

    @Test
    fun protocolsAreFetchedInTheSyncOnlyWhenACertRankLevelIsSet() {
        // htmlProtocolList is static, so it is cleared first and no list left by an earlier test
        // can pass the null check.
        RegisterService.htmlProtocolList = null
        sdk.getServerConfig("s1").get()
        assertEquals(null, RegisterService.htmlProtocolList)

        server.appConfig["certRankLevel"] = "高等"
        // Without the reset, the next call would return the kept configuration and never see the
        // new level.
        sdk.resetServerState()
        sdk.getServerConfig("s1").get()
        assertEquals("高等", sdk.certRankLevel("s1"))
        val protocol = RegisterService.htmlProtocolList!!.single()
        // The protocol's sha256 must equal the hex SHA-256 of its htmData, computed with the
        // server's own helper.
        assertEquals(ServerStandIn.sha256Hex(protocol.htmData.toByteArray()), protocol.sha256)
        assertEquals("用户服务协议", sdk.getHtmlProtocolData("s1").get().single().protocolName)
    }

    @Test
    fun serverTimeAndLatestVersionComeFromTheServer() {
        server.clockOffset = 3_600_000
        // The server clock runs an hour ahead, and the SDK's timestamp must follow it to within
        // five seconds rather than the device clock.
        assertTrue(abs(sdk.getServerTimestamp("s1").get() - server.now) < 5_000)
        server.appVersion["version"] = "2.3"
        val version = sdk.getAppLatestVersion("s1").get()
        assertEquals("2.3" to "android", version.version to version.platform)
    }

    @Test
    fun aNewSyncHappensOnlyAfterAResetOrAServerChange() {
        assertEquals(RegisterMethod.AUTH_CODE, sdk.getServerConfig("s1").get().registerMethod)
        server.appConfig["regAuthType"] = "szca_check_living_body_verity"
        // The configuration was already synced, so the changed regAuthType is not seen yet.
        assertEquals(RegisterMethod.AUTH_CODE, sdk.getServerConfig("s1").get().registerMethod)
        sdk.resetServerState()
        assertEquals(RegisterMethod.LIVE_AUTH_RESULT, sdk.getServerConfig("s1").get().registerMethod)

        ServerStandIn().use { other ->
            other.appConfig["regAuthType"] = "szca_openapi_face_auth_image_verify_only"
            // changeServerUrl also drops the kept configuration, so s2 is synced fresh from the
            // other server, which use closes afterwards.
            sdk.changeServerUrl(other.url)
            assertEquals(RegisterMethod.LIVE_AUTH_WITH_ID_CARD, sdk.getServerConfig("s2").get().registerMethod)
        }
    }
}
