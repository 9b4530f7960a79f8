/*
 * Checks SubscriptionApiClient's device credentials and registration against MockWebServer.
 * Credentials are read from fresh clients on the same application context, to show they persist
 * across instances. Registration is driven through awaitCallback, and takeRequest and requestCount
 * show what was sent. The steps depend on each other in order: the first registration is stored, a
 * second plain call sends nothing, and a forced call picks up a rotated token that a new client
 * then reports.
 */
package subscription.api

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.awaitCallback
import testutil.routeAllRequests

@RunWith(RobolectricTestRunner::class)
class SubscriptionApiClientTest {
    private val context get() = RuntimeEnvironment.getApplication()
    private val server = MockWebServer().apply { start(); routeAllRequests() }

    @After
    fun stop() = server.shutdown()

    /** Credentials follow the server's rules and a new client (a restart) reads the same ones. */
    @Test
    fun deviceCredentialsAreWellFormedAndSurviveRestart() {
        val first = SubscriptionApiClient(context).getDeviceCredentials()
        // The device id must be 8 to 191 characters of letters, digits, dot, underscore, colon or
        // hyphen; the token must be 64 lowercase hex characters.
        assertTrue(first.deviceId.length in 8..191 && first.deviceId.matches(Regex("[A-Za-z0-9._:-]+")))
        assertTrue(first.deviceToken.matches(Regex("[a-f0-9]{64}")))
        // A second client built on the same context reports equal credentials.
        assertEquals(first, SubscriptionApiClient(context).getDeviceCredentials())
    }

    /** Registration sends the credentials once and keeps the user id; a forced one takes a rotated token. */
    @Test
    fun registrationIsStoredAndForcedRefreshRotatesToken() {
        val client = SubscriptionApiClient(context)
        val credentials = client.getDeviceCredentials()
        server.enqueue(MockResponse().setBody("""{"success":true,"data":{"user_public_id":"u1","new_registration":true}}"""))
        val first = awaitCallback<SubscriptionApiResult<DeviceRegistration>> { client.ensureRegistered(callback = it) }
        assertEquals("u1", (first as SubscriptionApiResult.Success).value.userPublicId)
        val sent = server.takeRequest()
        assertEquals(credentials.deviceToken, sent.getHeader("X-Device-Token"))
        // The token travels in the X-Device-Token header, and the device id in the JSON body.
        assertEquals(credentials.deviceId, JSONObject(sent.body.readUtf8()).getString("device_id"))
        // stored: no second request
        awaitCallback<SubscriptionApiResult<DeviceRegistration>> { client.ensureRegistered(callback = it) }
        // A new client returns the stored user id without making a request.
        assertEquals("u1", SubscriptionApiClient(context).ensureUserPublicId())
        assertEquals(1, server.requestCount)

        // Repeating "ab" 32 times gives 64 hex characters, which meets the token format.
        val rotated = "ab".repeat(32)
        server.enqueue(MockResponse().setBody(
            """{"success":true,"data":{"user_public_id":"u1","token_rotated":true,"device_token":"$rotated"}}"""))
        // true forces registration even though one is already stored.
        awaitCallback<SubscriptionApiResult<DeviceRegistration>> { client.ensureRegistered(true, it) }
        // A fresh client reports the rotated token, so the client stored it.
        assertEquals(rotated, SubscriptionApiClient(context).getDeviceCredentials().deviceToken)
    }
}
