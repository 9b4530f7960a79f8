/*
 * Forwards click and impression events from the internal listener to a public listener, converting
 * each payload with the converter held by the wrapper. Both lateinit fields must be assigned
 * before any event arrives, or reading them throws UninitializedPropertyAccessException.
 */
package com.yandex.ads.ctv.showcase.converter

import com.yandex.ads.ctv.showcase.CoreCtvShowcaseAdEventListener

import yads.a63
import yads.b63
import yads.x5

/**
 * [b63]-implementation that forwards internal ad events to a [CoreCtvShowcaseAdEventListener].
 */
internal class CoreCtvShowcaseAdWrapperEventListener : b63 {
    internal lateinit var wrapper: CoreCtvShowcaseAdWrapper
    lateinit var listener: CoreCtvShowcaseAdEventListener

    override fun onAdClicked(result: a63) {
        val converter = wrapper.converter
        listener.onAdClicked(result = converter.mapClickResult(result))
    }

    override fun onImpression(impressionData: x5) {
        val converter = wrapper.converter
        val mappedImpressionData = converter.mapImpressionData(impressionData)
        listener.onImpression(impressionData = mappedImpressionData)
    }
}
