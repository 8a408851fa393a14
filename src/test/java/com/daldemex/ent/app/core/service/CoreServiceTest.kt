/*
 * Checks parseServerResp through a Probe subclass that always passes the server name s1. It feeds
 * sample JSON bodies and expects a success body to be read into its model. Each failing body must
 * become a CoreException whose code and message are asserted.
 */
package com.daldemex.ent.app.core.service

import com.telmelin.ent.AppTest
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.daldemex.ent.app.core.model.BaseServerResp
import com.daldemex.ent.app.core.model.CoreException
import com.daldemex.ent.app.core.model.RegisterResp
import com.fasterxml.jackson.core.type.TypeReference
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreServiceTest : AppTest() {
    private class Probe(context: Context) : CoreService(context) {
        fun <T : BaseServerResp> parse(json: String, type: TypeReference<T>): T = parseServerResp("s1", json.toByteArray(), type)
    }

    private val probe = Probe(ApplicationProvider.getApplicationContext())

    /**
     * fail throws an AssertionError, which the catch does not take, so a body that parses cleanly
     * fails the test, and the throw after it is never reached.
     */
    private fun errorOf(json: String): CoreException = try {
        probe.parse(json, object : TypeReference<BaseServerResp>() {})
        fail("no error for $json"); throw AssertionError()
    } catch (e: CoreException) {
        e
    }

    @Test
    fun successReadsTheModelAndIgnoresUnknownFields() {
        // The unknown field other must not stop the parse.
        val resp = probe.parse("""{"errorCode":0,"sig":"token-1","other":5}""", object : TypeReference<RegisterResp>() {})
        assertEquals("token-1", resp.sig)
    }

    @Test
    fun errorCodeWithItsOwnStringGivesThatStringAndTheServerMessage() {
        val e = errorOf("""{"errorCode":5001,"msg":"(18 digits)"}""")
        assertEquals(5001, e.code)
        // The message is the text held for code 5001 followed directly by the server's msg.
        assertEquals("身份证号码不合法(18 digits)", e.message)
    }

    @Test
    fun errorCodeWithoutAStringFallsBackToTheNumberedMessage() {
        val e = errorOf("""{"errorCode":4242,"msg":"ignored"}""")
        assertEquals(4242, e.code)
        // For a code with no text of its own, the server's msg is dropped and the number is put
        // into a generic message.
        assertEquals("服务器错误（4242）", e.message)
        // A body with no errorCode at all gives 6710000.
        assertEquals(6710000, errorOf("""{"msg":"no code"}""").code)
    }

    @Test
    fun bodyThatIsNoJsonGives6710007() {
        assertEquals(6710007, errorOf("<html>").code)
    }
}
