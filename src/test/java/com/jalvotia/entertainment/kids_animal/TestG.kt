package com.jalvotia.entertainment.kids_animal

import com.androidnetworking.AndroidNetworking
import com.jalvotia.entertainment.kids_animal.kotlin.OnSafeClickListener
import okhttp3.OkHttpClient
import org.koin.core.context.stopKoin

/**
 * The app's G for Robolectric (robolectric.properties). Robolectric makes a new G for each test and
 * ends it with onTerminate; process-wide singletons that outlive it are reset there: Koin (G starts
 * it once per process), the network library's client (a test may have pointed it at its own
 * server) and the click guard's last tap (one test's last tap must not swallow the next test's first).
 */
class TestG : G() {
    override fun onTerminate() {
        stopKoin()
        AndroidNetworking.initialize(this, OkHttpClient())
        OnSafeClickListener::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        super.onTerminate()
    }
}
