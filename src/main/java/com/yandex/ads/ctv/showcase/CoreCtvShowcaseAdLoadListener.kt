package com.yandex.ads.ctv.showcase

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.CoreCtvAdLoadError

/**
 * A listener interface to be notified about ad load events.
 */
@MainThread
@RestrictTo
interface CoreCtvShowcaseAdLoadListener {

    /**
     * Called when an ad has been successfully loaded.
     *
     * @param ad A ad that has been successfully loaded.
     */
    fun onAdLoaded(ad: CoreCtvShowcaseAd)

    /**
     * Called when an ad failed to load.
     *
     * @param error An [CoreCtvAdLoadError] object describing an error.
     */
    fun onAdFailedToLoad(error: CoreCtvAdLoadError)
}
