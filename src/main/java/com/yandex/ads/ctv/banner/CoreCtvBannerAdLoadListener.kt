package com.yandex.ads.ctv.banner

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo

/**
 * Reports the result of a banner ad load request.
 */
@RestrictTo
@MainThread
interface CoreCtvBannerAdLoadListener {

    /**
     * The ad arrives already wrapped by the loader's internal converter.
     */
    fun onAdLoaded(ad: CoreCtvBannerAd)

    /**
     * The error arrives already converted to CoreCtvAdLoadError.
     */
    fun onAdFailedToLoad(error: CoreCtvAdLoadError)
}
