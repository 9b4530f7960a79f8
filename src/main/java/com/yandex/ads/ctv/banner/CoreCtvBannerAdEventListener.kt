package com.yandex.ads.ctv.banner

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo

/**
 * Receives impression and click events of a CTV banner ad.
 */
@RestrictTo
@MainThread
interface CoreCtvBannerAdEventListener {

    /**
     * impressionData may be null, so implementations must handle an impression without data.
     */
    public fun onImpression(impressionData: CoreCtvImpressionData?)

    /**
     * Reports a user click on an ad.
     *
     * @param result [CoreCtvAdClickResult.Success] for a successful interaction,
     * [CoreCtvAdClickResult.Failure] for an unsuccessful one.
     */
    fun onClick(result: CoreCtvAdClickResult)
}
