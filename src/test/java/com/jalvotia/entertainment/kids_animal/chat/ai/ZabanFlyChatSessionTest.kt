/*
 * Tests ZabanFlyChatSession against a MockWebServer that answers with newline-separated JSON
 * bodies. Text chunks are AES/CBC-encrypted with CryptoUtils.deriveKey() in the same form the
 * session decrypts, and send() collects the emitted ZabanFlyUiState values into a list. One
 * session serves every call in a test, so the wallet state and conversation history from one send
 * carry into the next, and requests are read back in order with takeRequest().
 */
package com.jalvotia.entertainment.kids_animal.chat.ai

import android.util.Base64
import com.jalvotia.entertainment.kids_animal.chat.CryptoUtils
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZabanFlyChatSessionTest {
    /**
     * Started at construction so its URL is known when the client config is built; shut down after
     * each test.
     */
    private val server = MockWebServer().apply { start() }
    private val session = ZabanFlyChatSession(ZabanFlyAiClient(ZabanFlyAiConfig(apiUrl = server.url("/chat").toString())))
    /**
     * A 64-character hex string sent as the device token.
     */
    private val token = "0f".repeat(32)

    @After
    fun stop() = server.shutdown()

    private fun encrypt(text: String): String {
        // Fixed IV of bytes 0 to 15, sent along with the ciphertext.
        val iv = ByteArray(16) { it.toByte() }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, CryptoUtils.deriveKey(), IvParameterSpec(iv))
        val data = cipher.doFinal(text.toByteArray())
        // Base64 ciphertext and Base64 IV joined by "::", both without line wraps.
        return Base64.encodeToString(data, Base64.NO_WRAP) + "::" + Base64.encodeToString(iv, Base64.NO_WRAP)
    }

    private fun send(prompt: String) = runBlocking {
        // The padded " Lion " lets the test check that the request carries the trimmed name.
        session.sendMessage(prompt, null, " Lion ", "device-0001", token, "chat:op-0001").toList()
    }

    /** Encrypted NDJSON chunks are decrypted and joined; done updates the wallet and the history. */
    @Test
    fun streamIsParsedDecryptedAndRemembered() {
        // The "not json" line sits between chunks, so the stream must skip it and keep going.
        server.enqueue(MockResponse().setBody(
            """{"status":"streaming","text":"${encrypt("Hello ")}"}
            |not json
            |{"status":"streaming","text":"${encrypt("friend")}"}
            |{"status":"done","balance":100,"reserved_balance":30,"available_balance":70,"charged_amount":5}
            |""".trimMargin()))
        val states = send("hi")
        assertEquals(ZabanFlyUiState.Done("Hello friend"), states.last())
        // The third state from the end is the first chunk's, with the flag true.
        assertEquals(ZabanFlyUiState.Streaming("Hello ", true), states[states.size - 3])
        // available_balance from the done line becomes the session's available balance.
        assertEquals(70L, session.state.value?.availableBalance)
        val request = server.takeRequest()
        assertEquals(token, request.getHeader("X-Device-Token"))
        assertEquals("Lion", JSONObject(request.body.readUtf8()).getString("animal_name"))

        // The second reply is only a done line; what matters is the request it answers.
        server.enqueue(MockResponse().setBody("""{"status":"done","balance":1,"reserved_balance":0,"available_balance":1}"""))
        send("again")
        // The second request's history holds the earlier user turn and the joined reply.
        val history = JSONObject(server.takeRequest().body.readUtf8()).getString("text_history")
        assertTrue(history.contains("\"user\"") && history.contains("Hello friend"))
    }

    /** A server error line, an HTTP error and bad credentials end as errors; the failed prompt leaves history. */
    @Test
    fun errorsAreMapped() {
        server.enqueue(MockResponse().setBody("""{"status":"error","message":"Not enough credit"}"""))
        // A line with status "error" ends the flow with its message as ServerMessage.
        assertEquals(ZabanFlyUiState.Error(ZabanFlyAiError.ServerMessage("Not enough credit")), send("hi").last())
        server.enqueue(MockResponse().setResponseCode(502))
        // A 502 status ends the flow as HttpError(502).
        assertEquals(ZabanFlyUiState.Error(ZabanFlyAiError.HttpError(502)), send("hi").last())
        // Discards the first request, so the next read is the one that got the 502.
        server.takeRequest()
        // Its history is empty: the prompt that met the server error was not kept.
        assertEquals("", JSONObject(server.takeRequest().body.readUtf8()).getString("text_history"))
        val badToken = runBlocking { session.sendMessage("hi", null, null, "device-0001", "ABC", "chat:op-0001").toList() }
        // Token "ABC" ends as Unknown("Invalid device credentials").
        assertEquals(ZabanFlyUiState.Error(ZabanFlyAiError.Unknown("Invalid device credentials")), badToken.last())
    }
}
