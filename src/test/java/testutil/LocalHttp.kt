package testutil

import android.os.Looper
import com.androidnetworking.AndroidNetworking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockWebServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Sends every request the clients build (their hosts as written) to the local server instead. */
fun MockWebServer.routeAllRequests() {
    val client = OkHttpClient.Builder().addInterceptor { chain ->
        val url = chain.request().url.newBuilder().scheme("http").host(hostName).port(port).build()
        chain.proceed(chain.request().newBuilder().url(url).build())
    }.build()
    AndroidNetworking.initialize(RuntimeEnvironment.getApplication(), client)
}

/** Runs the main looper until [done] holds (listeners are delivered there), at most 10 s. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    check(done()) { "timed out" }
}

/** Calls [start] with a callback and waits on the main looper for its value. */
fun <T> awaitCallback(start: ((T) -> Unit) -> Unit): T {
    var result: Any? = NONE
    start { result = it }
    idleUntil { result !== NONE }
    @Suppress("UNCHECKED_CAST")
    return result as T
}

private val NONE = Any()
