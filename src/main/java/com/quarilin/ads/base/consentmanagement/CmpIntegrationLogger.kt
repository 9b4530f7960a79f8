package com.quarilin.ads.base.consentmanagement

import yads.a73

object CmpIntegrationLogger {

    fun logPresenterCreationFailed(exception: Throwable) {
        // Only the flag is read; no message is written
        val isEnabled = a73.a
    }

    fun logPresenterNotPresent() {
        // Only the flag is read; no message is written
        val isEnabled = a73.a
    }
}
