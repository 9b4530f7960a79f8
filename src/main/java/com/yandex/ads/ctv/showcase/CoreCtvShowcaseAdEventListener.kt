package com.yandex.ads.ctv.showcase

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.CoreCtvAdClickResult
import com.yandex.ads.ctv.banner.CoreCtvImpressionData

/**
 * A listener interface to be notified about events related to a showcase ad.
 */
@MainThread
@RestrictTo
interface CoreCtvShowcaseAdEventListener {

    /**
     * Called when an ad impression has occurred.
     *
     * @param impressionData Information about this impression.
     */
    fun onImpression(impressionData: CoreCtvImpressionData?)

    /**
     * Called when an ad has been clicked.
     *
     * @param result Information about click result.
     */
    fun onAdClicked(result: CoreCtvAdClickResult)
}
