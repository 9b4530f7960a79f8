/*
 * Translates internal click outcomes, failure reasons and impression data into public showcase
 * types, and wraps internal ads in CoreCtvShowcaseAdWrapper objects that point back to this
 * converter, so listeners attached through a wrapper convert their events here. Impression mapping
 * is delegated to typesConverter, which must be assigned before mapImpressionData runs.
 */
package com.yandex.ads.ctv.showcase.converter

import com.yandex.ads.ctv.banner.CoreCtvAdClickFailureReason
import com.yandex.ads.ctv.banner.CoreCtvAdClickResult
import com.yandex.ads.ctv.banner.CoreCtvImpressionData
import com.yandex.ads.ctv.showcase.CoreCtvShowcaseAd

import yads.a63
import yads.n63
import yads.x5
import yads.x53
import yads.y53
import yads.z53

/**
 * Converter of data from internal models to core common ctv showcase API models.
 */
class CoreInternalCtvShowcaseConverter {
    internal lateinit var typesConverter: CtvShowcaseTypesConverter

    fun mapClickResult(result: a63): CoreCtvAdClickResult {
        // z53 is matched by equality and y53 by type; because this when is an expression with no
        // else branch, it must be exhaustive, so a new a63 subtype will not compile until it is
        // handled here.
        return when (result) {
            z53 -> CoreCtvAdClickResult.Success
            is y53 -> CoreCtvAdClickResult.Failure(
                reason = result.a.mapClickFailureReason(),
                message = result.b,
            )
        }
    }

    fun mapImpressionData(impressionData: x5): CoreCtvImpressionData? {
        return typesConverter.mapImpressionData(impressionData)
    }

    fun createAd(internalAd: n63): CoreCtvShowcaseAd {
        return CoreCtvShowcaseAdWrapper(
            internalAd = internalAd,
            converter = this,
        )
    }

    /**
     * Each x53 constant maps to the public reason of the same name, and with no else branch an
     * added x53 constant fails compilation until mapped.
     */
    private fun x53.mapClickFailureReason(): CoreCtvAdClickFailureReason =
        when (this) {
            x53.CLICK_HANDLING_FAILED -> CoreCtvAdClickFailureReason.CLICK_HANDLING_FAILED
            x53.NO_CLICK_HANDLER -> CoreCtvAdClickFailureReason.NO_CLICK_HANDLER
            x53.URL_OPEN_FAILED -> CoreCtvAdClickFailureReason.URL_OPEN_FAILED
            x53.DEEPLINK_OPEN_FAILED -> CoreCtvAdClickFailureReason.DEEPLINK_OPEN_FAILED
            x53.EMPTY_CLICK_URL -> CoreCtvAdClickFailureReason.EMPTY_CLICK_URL
        }
}
