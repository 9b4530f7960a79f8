/*
 * Forwards load callbacks from the internal loader to a CoreCtvBannerAdLoadListener, converting
 * the ad and the error through the converters held by the loader.
 */
package com.yandex.ads.ctv.banner

import yads.AdLoadError
import yads.CtvBannerAd
import yads.CtvBannerAdLoadListener

/**
 * Adapter from the internal [CtvBannerAdLoadListener] callback to
 * [CoreCtvBannerAdLoadListener].
 */
internal class CoreCtvBannerAdLoadAdListener : CtvBannerAdLoadListener {
    /**
     * Both properties must be set before any callback arrives, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loader: CoreCtvBannerAdLoader
    lateinit var listener: CoreCtvBannerAdLoadListener

    override fun onAdLoaded(ad: CtvBannerAd) {
        listener.onAdLoaded(loader.internalConverter.wrapAd(ad))
    }

    override fun onAdFailedToLoad(error: AdLoadError) {
        listener.onAdFailedToLoad(loader.typesConverter.toLoadError(error))
    }
}
