package com.jalvotia.entertainment.kids_animal

import org.koin.core.context.stopKoin

/**
 * The app's G for Robolectric (robolectric.properties): G starts Koin once per process, Robolectric
 * makes a new G for each test and ends it with onTerminate, so Koin stops there.
 */
class TestG : G() {
    override fun onTerminate() {
        stopKoin()
        super.onTerminate()
    }
}
