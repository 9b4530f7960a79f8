/*
 * Converts internal banner click results, failure reasons and impression data into their core
 * types, and wraps each internal ad together with this converter so that an event forwarder
 * holding the wrapper can reach these mappings.
 */
package com.yandex.ads.ctv.banner.converter

import com.yandex.ads.ctv.banner.CoreCtvAdClickFailureReason
import com.yandex.ads.ctv.banner.CoreCtvAdClickResult
import com.yandex.ads.ctv.banner.CoreCtvBannerAd
import com.yandex.ads.ctv.banner.CoreCtvImpressionData
import yads.AdImpressionData
import yads.InternalCtvAdClickFailure
import yads.InternalCtvAdClickFailureReason
import yads.InternalCtvAdClickResult
import yads.InternalCtvAdClickSuccess
import yads.InternalCtvBannerAd

/**
 * Converter for internal banner ad types.
 */
internal class CoreInternalCtvConverter {
    /**
     * Must be assigned before mapImpressionData is called; because it is lateinit, reading it
     * earlier throws.
     */
    lateinit var typesConverter: CtvBannerTypesConverter

    fun mapImpressionData(impressionData: AdImpressionData): CoreCtvImpressionData? {
        return typesConverter.toImpressionData(impressionData)
    }

    fun mapClickResult(result: InternalCtvAdClickResult): CoreCtvAdClickResult {
        // The when has no else branch, so it relies on success and failure being the only result
        // types; a failure keeps its description as is and gets its reason mapped below.
        return when (result) {
            is InternalCtvAdClickSuccess -> CoreCtvAdClickResult.Success
            is InternalCtvAdClickFailure -> CoreCtvAdClickResult.Failure(mapFailureReason(result.reason), result.description)
        }
    }

    fun mapFailureReason(reason: InternalCtvAdClickFailureReason) = when (reason) {
        InternalCtvAdClickFailureReason.CLICK_HANDLING_FAILED -> CoreCtvAdClickFailureReason.CLICK_HANDLING_FAILED
        InternalCtvAdClickFailureReason.URL_OPEN_FAILED -> CoreCtvAdClickFailureReason.URL_OPEN_FAILED
        InternalCtvAdClickFailureReason.DEEPLINK_OPEN_FAILED -> CoreCtvAdClickFailureReason.DEEPLINK_OPEN_FAILED
        InternalCtvAdClickFailureReason.EMPTY_CLICK_URL -> CoreCtvAdClickFailureReason.EMPTY_CLICK_URL
        InternalCtvAdClickFailureReason.NO_CLICK_HANDLER -> CoreCtvAdClickFailureReason.NO_CLICK_HANDLER
    }

    /**
     * The wrapper stores this converter, which is how the event forwarder maps events for that ad.
     */
    fun wrapAd(internalAd: InternalCtvBannerAd): CoreCtvBannerAd = CoreCtvBannerAdWrapper(internalAd, this)
}
