/*
 * Checks the networking client's request builders against a local MockWebServer under Robolectric.
 * Each test enqueues a canned response, then starts a request through the builder chain. It blocks
 * in awaitCallback until the listener delivers either a JSONObject or an ANError, and then reads
 * the request the server recorded with takeRequest. The assertions rely on requests addressed to
 * host.example arriving at this server. Responses are served in the order they are enqueued, so
 * each enqueue must come before the request it answers.
 */
package com.androidnetworking

import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testutil.awaitCallback
import testutil.routeAllRequests

@RunWith(RobolectricTestRunner::class)
class AndroidNetworkingTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a freshly started server
     * with an empty queue, and stop shuts it down afterwards.
     */
    private val server = MockWebServer().apply { start(); routeAllRequests() }

    @After
    fun stop() = server.shutdown()

    /**
     * Routes both outcomes into the same callback so awaitCallback returns whichever arrives
     * first. Callers cast the result to the type they expect, and a wrong outcome fails with a
     * ClassCastException.
     */
    private fun listener(done: (Any) -> Unit) = object : JSONObjectRequestListener {
        override fun onResponse(response: JSONObject) = done(response)
        override fun onError(anError: ANError) = done(anError)
    }

    /** get sends headers and query; post sends the JSON body; an error status comes with its body. */
    @Test
    fun getAndPostReachTheServerAndErrorsCarryStatusAndBody() {
        server.enqueue(MockResponse().setBody("""{"ok":1}"""))
        val got = awaitCallback<Any> { done ->
            AndroidNetworking.get("https://host.example/a.php").addHeaders(mapOf("X-Device-Id" to "dev"))
                .addQueryParameter("channel", "myket").setTag("t").setPriority(Priority.HIGH).build()
                .getAsJSONObject(listener(done))
        }
        assertEquals(1, (got as JSONObject).getInt("ok"))
        val get = server.takeRequest()
        assertEquals("GET", get.method)
        // The query parameter is appended to the path, so this one check covers both the file and
        // the query string.
        assertEquals("/a.php?channel=myket", get.path)
        assertEquals("dev", get.getHeader("X-Device-Id"))

        // The 429 status must be delivered to onError rather than onResponse, because the result
        // below is cast to ANError.
        server.enqueue(MockResponse().setResponseCode(429).setBody("""{"error":{"code":"RATE"}}"""))
        val error = awaitCallback<Any> { done ->
            AndroidNetworking.post("https://host.example/b.php").addHeaders(mapOf("X-Device-Token" to "tok"))
                .addJSONObjectBody(JSONObject().put("product_id", "p1")).build().getAsJSONObject(listener(done))
        } as ANError
        val post = server.takeRequest()
        // Parses the recorded body as JSON instead of comparing text, so key order and spacing do
        // not affect the check.
        assertEquals("p1", JSONObject(post.body.readUtf8()).getString("product_id"))
        assertEquals("tok", post.getHeader("X-Device-Token"))
        assertEquals(429, error.errorCode)
        assertTrue(error.errorBody.contains("RATE"))
    }

    /** upload sends the file and fields as multipart and reports upload progress up to the total. */
    @Test
    fun uploadSendsMultipartWithProgress() {
        // A small, non-empty file, so the multipart body has file content and the upload has bytes
        // to report.
        val file = File.createTempFile("img", ".png").apply { writeBytes(ByteArray(300) { 7 }) }
        server.enqueue(MockResponse().setBody("{}"))
        var uploaded = 0L
        awaitCallback<Any> { done ->
            AndroidNetworking.upload("https://host.example/up.php").addHeaders(mapOf("X-Device-Id" to "dev"))
                .addMultipartFile("image", file).addMultipartParameter("prompt", "a cat").build()
                .setUploadProgressListener { bytes, _ -> uploaded = bytes }
                .getAsJSONObject(listener(done))
        }
        val request = server.takeRequest()
        val body = request.body.readUtf8()
        assertTrue(request.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        assertTrue(body.contains("name=\"image\"; filename=\"${file.name}\"") && body.contains("a cat"))
        assertEquals("dev", request.getHeader("X-Device-Id"))
        // bodySize counts the whole encoded multipart body, including boundaries, part headers and
        // the prompt field. Progress therefore has to reach more than the file's 300 bytes.
        assertEquals(request.bodySize, uploaded)
    }
}
