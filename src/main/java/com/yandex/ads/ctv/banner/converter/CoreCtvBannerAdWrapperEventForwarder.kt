package com.yandex.ads.ctv.banner.converter

import com.yandex.ads.ctv.banner.CoreCtvBannerAdEventListener
import yads.AdImpressionData
import yads.InternalCtvAdClickResult
import yads.InternalCtvBannerAdEventListener

/**
 * Forwarder of internal banner ad events to the banner ad event listener.
 *
 * @property eventListener banner ad event listener.
 * @property wrapper banner ad wrapper.
 */
internal class CoreCtvBannerAdWrapperEventForwarder : InternalCtvBannerAdEventListener {
    /**
     * Both properties must be assigned before the first event arrives, because reading an unset
     * lateinit property throws UninitializedPropertyAccessException.
     */
    lateinit var eventListener: CoreCtvBannerAdEventListener
    lateinit var wrapper: CoreCtvBannerAdWrapper

    override fun onImpression(impressionData: AdImpressionData) {
        eventListener.onImpression(wrapper.converter.mapImpressionData(impressionData))
    }

    override fun onAdClicked(result: InternalCtvAdClickResult) {
        eventListener.onClick(wrapper.converter.mapClickResult(result))
    }
}
