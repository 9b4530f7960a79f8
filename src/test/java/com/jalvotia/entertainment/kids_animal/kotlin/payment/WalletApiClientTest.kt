/*
 * Tests WalletApiClient against MockWebServer. register queues a device registration reply before
 * every test, so the client's first request is always answered. ok wraps a data object in the
 * success envelope the client parses. awaitCallback returns the WalletApiResult passed to each
 * callback. requestCount and takeRequest show which requests went out, with the registration first
 * and then the wallet call.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.payment

import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testutil.awaitCallback
import testutil.routeAllRequests

@RunWith(RobolectricTestRunner::class)
class WalletApiClientTest {
    private val server = MockWebServer().apply { start(); routeAllRequests() }
    private lateinit var client: WalletApiClient
    /**
     * A fixed session id in UUID form; the verification replies below echo it back in session_id.
     */
    private val session = "123e4567-e89b-42d3-a456-426614174000"

    @Before
    fun register() {
        client = WalletApiClient(RuntimeEnvironment.getApplication())
        // Registration happens only once per client, so later calls in the same test need no
        // second registration reply.
        server.enqueue(ok("""{"user_public_id":"u1"}"""))
    }

    @After
    fun stop() = server.shutdown()

    private fun ok(data: String) = MockResponse().setBody("""{"success":true,"request_id":"r","data":$data}""")

    /** The balance is read with the device headers once registered, then served from the cache. */
    @Test
    fun balanceIsFetchedWithDeviceHeadersThenCached() {
        server.enqueue(ok("""{"user_public_id":"u1","balance":120,"unit":"credit"}"""))
        val result = awaitCallback<WalletApiResult<WalletBalance>> { client.getBalance(false, it) }
        assertEquals(120L, (result as WalletApiResult.Success).value.balance)
        // Discards the registration request.
        server.takeRequest()
        val request = server.takeRequest()
        assertTrue(request.path!!.endsWith("wallet_balance.php"))
        // The device token header is 64 lowercase hex characters.
        assertTrue(request.getHeader("X-Device-Token")!!.matches(Regex("[a-f0-9]{64}")))
        val cached = awaitCallback<WalletApiResult<WalletBalance>> { client.getBalance(false, it) }
        assertTrue((cached as WalletApiResult.Success).value.fromCache)
        // Two requests in total: the registration and one balance read. With false as the first
        // argument, the second call is served from the cache and sends nothing.
        assertEquals(2, server.requestCount)
    }

    /** Products are read for the store's channel; a total that isn't base + bonus rejects the catalog. */
    @Test
    fun catalogParsesAndRejectsWrongTotals() {
        // Builds a one-product catalog with a base of 100 and a bonus of 20. A total of 120 is
        // accepted, and 130 fails the base plus bonus check.
        fun catalog(total: Int) = ok("""{"sales_channel":"myket","unit":"credit","products":[{"code":"c1","title":"T",
            "credit_amount":100,"bonus_credit_amount":20,"total_credit_amount":$total,"payment_provider":"myket","product_id":"p1"}]}""")
        server.enqueue(catalog(120))
        val good = awaitCallback<WalletApiResult<WalletCatalog>> { client.getProducts(true, it) }
        assertEquals("p1", (good as WalletApiResult.Success).value.products.single().productId)
        server.takeRequest()
        // The request names the channel in its query string.
        assertTrue(server.takeRequest().path!!.endsWith("wallet_products.php?channel=myket"))
        server.enqueue(catalog(130))
        val bad = awaitCallback<WalletApiResult<WalletCatalog>> { client.getProducts(true, it) }
        // A catalog whose totals don't add up is reported as INVALID_SERVER_RESPONSE.
        assertEquals("INVALID_SERVER_RESPONSE", (bad as WalletApiResult.Failure).error.code)
    }

    /** A verified top-up must be credited for this session; a refusal and an uncredited reply both fail. */
    @Test
    fun topupVerificationRules() {
        fun verify() = awaitCallback<WalletApiResult<WalletTopupVerification>> {
            client.verifyTopup(session, "p1", "token-123456", it)
        }
        fun reply(credited: Boolean) = ok("""{"user_public_id":"u1","session_id":"$session","credited":$credited,
            "product_id":"p1","credit_amount":100,"balance":220,"unit":"credit","consume_required":true}""")
        server.enqueue(reply(true))
        val verified = verify() as WalletApiResult.Success
        assertEquals(220L, verified.value.balance)
        server.takeRequest()
        // The body is JSON and carries the token under purchase_token.
        assertEquals("token-123456", JSONObject(server.takeRequest().body.readUtf8()).getString("purchase_token"))

        server.enqueue(MockResponse().setResponseCode(409)
            .setBody("""{"success":false,"error":{"code":"PURCHASE_REJECTED","message":"no"}}"""))
        val refused = (verify() as WalletApiResult.Failure).error
        // The server's error code and HTTP status are passed through unchanged.
        assertEquals("PURCHASE_REJECTED" to 409, refused.code to refused.httpStatus)

        server.enqueue(reply(false))
        // A reply that is valid apart from credited being false is rejected as
        // INVALID_SERVER_RESPONSE.
        assertEquals("INVALID_SERVER_RESPONSE", (verify() as WalletApiResult.Failure).error.code)
        // bad input is refused before any request
        val before = server.requestCount
        // "short" is refused as INVALID_PURCHASE_TOKEN, while "token-123456" above is sent.
        val badToken = awaitCallback<WalletApiResult<WalletTopupVerification>> { client.verifyTopup(session, "p1", "short", it) }
        assertEquals("INVALID_PURCHASE_TOKEN", (badToken as WalletApiResult.Failure).error.code)
        assertEquals(before, server.requestCount)
    }

    /** Rejected device credentials re-register once and the request is retried. */
    @Test
    fun rejectedCredentialsAreRepairedOnce() {
        // Queued in order after register's reply: the 401 refusal, a second registration reply and
        // the balance. The four requests are registration, the refused balance, re-registration
        // and the retried balance.
        server.enqueue(MockResponse().setResponseCode(401)
            .setBody("""{"success":false,"error":{"code":"INVALID_DEVICE_CREDENTIALS","message":"x"}}"""))
        server.enqueue(ok("""{"user_public_id":"u1"}"""))
        server.enqueue(ok("""{"user_public_id":"u1","balance":5,"unit":"credit"}"""))
        val result = awaitCallback<WalletApiResult<WalletBalance>> { client.getBalance(true, it) }
        assertEquals(5L, (result as WalletApiResult.Success).value.balance)
        assertEquals(4, server.requestCount)
    }
}
