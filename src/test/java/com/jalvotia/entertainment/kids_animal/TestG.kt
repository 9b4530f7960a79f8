package com.jalvotia.entertainment.kids_animal

import com.androidnetworking.AndroidNetworking
import okhttp3.OkHttpClient
import org.koin.core.context.stopKoin

/**
 * The app's G for Robolectric (robolectric.properties). Robolectric makes a new G for each test and
 * ends it with onTerminate; process-wide singletons that outlive it are reset there: Koin (G starts
 * it once per process) and the network library's client (a test may have pointed it at its own
 * server).
 */
class TestG : G() {
    override fun onTerminate() {
        stopKoin()
        AndroidNetworking.initialize(this, OkHttpClient())
        super.onTerminate()
    }
}
