/*
 * Tests ImageEditApiClient against a local MockWebServer, using Robolectric's application context.
 * A Recorder listener captures whichever callback fires, and idleUntil waits until it holds a
 * result. Each test queues a device registration reply ahead of the edit reply, because the client
 * sends a registration request before its first edit request. The server answers queued replies in
 * order, and takeRequest returns requests in the order they were sent. So the first request taken
 * is the registration, and the edit call comes after it.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

import android.net.Uri
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.idleUntil
import testutil.routeAllRequests

@RunWith(RobolectricTestRunner::class)
class ImageEditApiClientTest {
    private val context get() = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new test instance for each test method, so every test gets its own started
     * server; stop shuts it down afterwards.
     */
    private val server = MockWebServer().apply { start(); routeAllRequests() }

    @After
    fun stop() = server.shutdown()

    /**
     * Keeps the last value from each callback. Tests wait until either field is set, so a failure
     * in place of a success shows up as a null success in the assertion rather than a hang.
     */
    private class Recorder : ImageEditListener() {
        var success: ImageEditUpdate? = null
        var failure: ImageEditApiError? = null
        override fun onSuccess(result: ImageEditUpdate) { success = result }
        override fun onFailure(error: ImageEditApiError) { failure = error }
    }

    private fun registered() = server.enqueue(
        MockResponse().setBody("""{"success":true,"data":{"user_public_id":"u1"}}"""))

    /**
     * The extra text is spliced in right after the unit field, so it must begin with a comma, for
     * example ,"image_url":"…". With the default empty string, the data object ends at unit.
     */
    private fun status(id: Int, status: String, extra: String = "") = MockResponse().setBody(
        """{"success":true,"request_id":"r","data":{"operation_id":$id,"service_code":"qwen_image_edit",
        "status":"$status","charged":true,"charged_amount":10,"price":10,"balance":90,"reserved_balance":0,
        "available_balance":90,"unit":"credit"$extra}}""")

    /** The picked image is uploaded with the prompt and key; a ready reply ends in success. */
    @Test
    fun submitUploadsImageAndReadyReplySucceeds() {
        // The file is 208 bytes: the eight fixed leading bytes, then 200 zeros. It is written to
        // the cache directory so that Uri.fromFile can give the client a file URI.
        val png = byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A) + ByteArray(200)
        val file = File(context.cacheDir, "pick.png").apply { writeBytes(png) }
        registered()
        server.enqueue(status(7, "ready", ""","image_url":"https://cdn.example/7.png""""))
        val listener = Recorder()
        ImageEditApiClient(context).submitEdit(Uri.fromFile(file), "make it blue", listener)
        idleUntil { listener.success != null || listener.failure != null }
        assertEquals("https://cdn.example/7.png", listener.success?.imageUrl)
        // This is the registration request, taken and discarded so that the next takeRequest
        // returns the upload.
        server.takeRequest()
        val upload = server.takeRequest()
        val body = upload.body.readUtf8()
        assertTrue(upload.path!!.endsWith("edit_image_start.php"))
        // The multipart body must hold an image part with a .png file name and the prompt text.
        assertTrue(body.contains("name=\"image\"; filename=") && body.contains(".png") && body.contains("make it blue"))
    }

    /** Status replies map to updates: a failed job gives the server's code; a refused poll forgets the job. */
    @Test
    fun statusAndErrorMapping() {
        val client = ImageEditApiClient(context)
        registered()
        server.enqueue(status(5, "failed", ""","error":{"code":"NSFW","message":"no"}"""))
        val failed = Recorder()
        client.pollOperation(5, failed)
        idleUntil { failed.failure != null }
        // Pairing the values checks the server's error code and the operation id (5 from the
        // reply, as a Long) in one assertion.
        assertEquals("NSFW" to 5L, failed.failure!!.code to failed.failure!!.operationId)
        assertTrue(server.takeRequest().path!!.endsWith("register_device.php"))
        assertTrue(server.takeRequest().path!!.endsWith("edit_image_status.php?operation_id=5"))
        // A failed status leaves no pending operation id.
        assertNull(client.getPendingOperationId())

        // Only this 404 reply is queued; no further registration reply is added for the second
        // poll.
        server.enqueue(MockResponse().setResponseCode(404)
            .setBody("""{"success":false,"error":{"code":"OPERATION_NOT_FOUND","message":"gone"}}"""))
        val refused = Recorder()
        client.pollOperation(6, refused)
        idleUntil { refused.failure != null }
        assertEquals("OPERATION_NOT_FOUND" to 404, refused.failure!!.code to refused.failure!!.httpStatus)
        // An OPERATION_NOT_FOUND refusal is marked not retryable, and the pending id stays
        // cleared.
        assertFalse(refused.failure!!.retryable)
        assertNull(client.getPendingOperationId())
    }
}
