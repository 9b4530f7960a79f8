package com.yandex.ads.ctv.showcase

import yads.AdRequestError
import yads.InternalCtvShowcaseAd
import yads.InternalCtvShowcaseAdLoadListener

/**
 * Forwarder of internal callback to external load listener.
 *
 * @property listener external ad load listener.
 */
internal class CoreCtvShowcaseAdLoaderLoadCallback : InternalCtvShowcaseAdLoadListener {
    /**
     * Both callbacks read the loader's lateinit converters, so those must be set before either
     * fires.
     */
    lateinit var loader: CoreCtvShowcaseAdLoader
    lateinit var listener: CoreCtvShowcaseAdLoadListener

    override fun onAdLoaded(ad: InternalCtvShowcaseAd) {
        listener.onAdLoaded(loader.converter.createAd(ad))
    }

    override fun onAdFailedToLoad(error: AdRequestError) {
        listener.onAdFailedToLoad(loader.typesConverter.mapLoadError(error))
    }
}
