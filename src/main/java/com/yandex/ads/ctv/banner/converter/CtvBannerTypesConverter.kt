/*
 * Maps core banner request data, size, load error and impression data to and from the internal
 * types field by field; only the request conversion uses themeConverter, which must be set before
 * toAdRequest receives a request with a theme.
 */
package com.yandex.ads.ctv.banner.converter

import com.yandex.ads.ctv.banner.CoreCtvAdLoadError
import com.yandex.ads.ctv.banner.CoreCtvBannerAdRequestData
import com.yandex.ads.ctv.banner.CoreCtvBannerAdSize
import com.yandex.ads.ctv.banner.CoreCtvImpressionData
import yads.AdImpressionData
import yads.AdRequestError
import yads.AdThemeMapper
import yads.CtvBannerAdRequest
import yads.CtvBannerAdSize
import yads.CtvBannerAdSizeType

/**
 * Converter for banner ad types.
 */
internal class CtvBannerTypesConverter {
    lateinit var themeConverter: AdThemeMapper

    /**
     * A null impression yields null rather than an empty wrapper; otherwise only the raw data is
     * carried over.
     */
    fun toImpressionData(impressionData: AdImpressionData?): CoreCtvImpressionData? {
        return if (impressionData != null) {
            CoreCtvImpressionData(impressionData.rawData)
        } else null
    }

    fun toLoadError(error: AdRequestError): CoreCtvAdLoadError {
        return CoreCtvAdLoadError(error.code, error.description, error.adUnitId, error.requestId)
    }

    fun toAdRequest(request: CoreCtvBannerAdRequestData): CtvBannerAdRequest {
        // Arguments are positional, so their order must match the internal request constructor; a
        // null theme stays null and never reaches themeConverter.
        return CtvBannerAdRequest(
            request.adUnitId,
            request.contextQuery,
            request.contextTags,
            request.biddingData,
            request.sessionId,
            request.location,
            request.parameters,
            request.localeTag,
            request.theme?.let(themeConverter::convert)
        )
    }

    fun toAdSize(size: CoreCtvBannerAdSize): CtvBannerAdSize {
        // Width and height pass through unchanged, and the size type maps to the internal constant
        // of the same name.
        return CtvBannerAdSize(
            size.width,
            size.height,
            when (size.sizeType) {
                CoreCtvBannerAdSize.SizeType.FIXED -> CtvBannerAdSizeType.FIXED
                CoreCtvBannerAdSize.SizeType.FLEXIBLE -> CtvBannerAdSizeType.FLEXIBLE
            }
        )
    }
}
