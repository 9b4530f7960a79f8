package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Result of reporting a user click to the bound CTV banner ad.
 */
@RestrictTo
sealed class CoreCtvAdClickResult {

    /**
     * Click handling was requested successfully.
     */
    data object Success : CoreCtvAdClickResult()

    /**
     * Click could not be dispatched to the ad click handler.
     *
     * @property reason Machine-readable failure reason.
     * @property message Human-readable failure details.
     */
    class Failure(
        val reason: CoreCtvAdClickFailureReason,
        val message: String,
    ) : CoreCtvAdClickResult()
}
