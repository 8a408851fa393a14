/*
 * Drives ThirdApiService as another app would. bind builds the service for its action intent and
 * wraps its binder with SZCAThirdApi.Stub.asInterface. The sign and login extensions turn each
 * callback into a CompletableFuture that is waited on for up to 30 seconds. Each test starts the
 * app against a ServerStandIn server and registers accounts through AppBehindLicence, then checks
 * signing, verification and third-app login by the success flags and error codes of the responses.
 * The server is closed after each test.
 */
package com.telmelin.ent.app.component.service

import android.content.Intent
import com.daldemex.ent.app.core.model.AuthType
import com.daldemex.ent.app.third.SZCAThirdApi
import com.daldemex.ent.app.third.model.LoginCallback
import com.daldemex.ent.app.third.model.LoginResp
import com.daldemex.ent.app.third.model.SignCallback
import com.daldemex.ent.app.third.model.SignResp
import com.telmelin.ent.AppTest
import com.telmelin.ent.app.AppBehindLicence
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.server.ServerStandIn
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/** ThirdApiService as another app reaches it: bound by its action, called through the binder. */
@RunWith(RobolectricTestRunner::class)
class ThirdApiServiceTest : AppTest() {
    private val server = ServerStandIn()
    /**
     * The same bytes are signed and verified throughout, so a changed copy shows that a verify
     * call looks at the data.
     */
    private val src = "合同第一页".toByteArray()

    @After
    fun stop() = server.close()

    private fun bind(): SZCAThirdApi {
        val intent = Intent("com.telmelin.ent.app.third.SzcaThirdApiService")
        val service = Robolectric.buildService(ThirdApiService::class.java, intent).create().get()
        return SZCAThirdApi.Stub.asInterface(service.onBind(intent))
    }

    private fun register(account: String) = AppBehindLicence.register(server, account)

    /**
     * p7Attach picks the call: null signs by P1, and true or false signs by P7 with the data
     * attached or detached.
     */
    private fun SZCAThirdApi.sign(account: String?, p7Attach: Boolean? = null): SignResp {
        val result = CompletableFuture<SignResp>()
        val callback = object : SignCallback.Stub() {
            override fun onResult(resp: SignResp) {
                result.complete(resp)
            }
        }
        if (p7Attach == null) signByP1(account, src, callback) else signByP7(account, src, p7Attach, callback)
        // The timeout turns a callback that never arrives into a failed test instead of a hang.
        return result.get(30, TimeUnit.SECONDS)
    }

    @Test
    fun signsAndVerifiesByP1AndP7() {
        AppBehindLicence.start(server)
        register("alice@example.com")
        val third = bind()

        val p1 = third.sign("alice@example.com").signedBase64!!
        assertTrue(third.verifyByP1("alice@example.com", src, p1).success)
        // Changing one byte must fail the check, and a null account is accepted once a user is
        // signed in.
        val changed = src.copyOf().also { it[0] = (it[0] + 1).toByte() }
        assertFalse(third.verifyByP1(null, changed, p1).success)

        val attached = third.sign(null, p7Attach = true).signedBase64!!
        val detached = third.sign(null, p7Attach = false).signedBase64!!
        assertTrue(third.verifyByP7Attach(attached).success)
        assertTrue(third.verifyByP7Detach(src, detached).success)
        assertFalse(third.verifyByP7Detach(changed, detached).success)
        // An attached and a detached signature cannot stand in for each other: each verify call
        // refuses the other kind.
        assertFalse(third.verifyByP7Attach(detached).success)
        assertFalse(third.verifyByP7Detach(src, attached).success)
    }

    @Test
    fun aSynergyKeySignsTogetherWithTheServer() {
        // Synergy mode with SM2 is set before start so that registration gives a key that signs
        // together with the server.
        server.appConfig += mapOf("mode" to "synergy", "caAsymAlgo" to "SM2")
        AppBehindLicence.start(server)
        register("alice@example.com")
        val third = bind()
        assertTrue(third.verifyByP1(null, src, third.sign(null).signedBase64!!).success)
        assertTrue(third.verifyByP7Attach(third.sign(null, p7Attach = true).signedBase64!!).success)
        val detached = third.sign(null, p7Attach = false).signedBase64!!
        assertTrue(third.verifyByP7Detach(src, detached).success)
        assertFalse(third.verifyByP7Detach("其他".toByteArray(), detached).success)
    }

    @Test
    fun refusesWithoutTheSignedInAccountOrAnotherUsersSignature() {
        AppBehindLicence.start(server)
        val third = bind()
        // With nobody signed in, both sign and verify answer 6810000.
        assertEquals(6810000, third.sign(null).errorCode)
        assertEquals(6810000, third.verifyByP1(null, src, "").errorCode)

        val api = register("bob@example.com")
        // Bob's signature is made through the app API while bob is the signed-in account.
        val bobs = api.p1Sign("bob@example.com", src)
        register("alice@example.com")
        // Registering alice signs her in, so signing as bob now gives 6810001.
        assertEquals(6810001, third.sign("bob@example.com").errorCode)
        assertFalse(third.verifyByP1("alice@example.com", src, bobs).success)
        // The signature is still valid for bob, so the false above comes from the account named,
        // not from a bad signature.
        assertTrue(api.verifyP1("bob@example.com", src, bobs))
    }

    private fun SZCAThirdApi.login(authId: String, account: String?): LoginResp {
        val result = CompletableFuture<LoginResp>()
        login(authId, account, object : LoginCallback.Stub() {
            override fun onResult(resp: LoginResp) {
                result.complete(resp)
            }
        })
        return result.get(30, TimeUnit.SECONDS)
    }

    @Test
    fun loginConfirmsAThirdAppRequestOnceAndNoOtherKind() {
        AppBehindLicence.start(server)
        register("alice@example.com")
        val third = bind()
        val authId = server.raiseAuth("alice@example.com", "autoLogin", "OA")
        // An autoLogin request is confirmed once, and the server records the answer as
        // AuthType.OK.type, so a second login on the same id fails.
        assertTrue(third.login(authId, "alice@example.com").success)
        assertEquals(AuthType.OK.type, server.authRequests[authId]!!.answer)
        assertFalse(third.login(authId, null).success)

        val asked = server.raiseAuth("alice@example.com", "QrLogin", "OA")
        // A QrLogin is refused with 6820000 and stays unanswered on the server.
        assertEquals(6820000, third.login(asked, null).errorCode)
        assertEquals(null, server.authRequests[asked]!!.answer)
    }
}
