/*
 * Converts public request and size data into the internal ye0 and af0 models, and internal load
 * errors and impression data back into public types. Each method is a stateless field copy; only
 * theme conversion uses themeMapper.
 */
package com.yandex.ads.ctv.showcase.converter

import com.yandex.ads.ctv.banner.CoreCtvAdLoadError
import com.yandex.ads.ctv.banner.CoreCtvImpressionData
import com.yandex.ads.ctv.showcase.CoreCtvShowcaseAdRequestData
import com.yandex.ads.ctv.showcase.CoreCtvShowcaseAdSize

import yads.af0
import yads.sr4
import yads.w4
import yads.x5
import yads.ye0
import yads.ze0

/**
 * Converter of data from internal models to core common ctv API models
 * and vice versa.
 */
class CtvShowcaseTypesConverter {
    internal lateinit var themeMapper: sr4

    fun mapAdRequest(request: CoreCtvShowcaseAdRequestData): ye0 {
        // request.location becomes userLastLocation; a null theme stays null without reading
        // themeMapper, so that field must be set only before requests that carry a theme.
        return ye0(
            adUnitId = request.adUnitId,
            query = request.query,
            keywords = request.keywords,
            blockId = request.blockId,
            pageUrl = request.pageUrl,
            userLastLocation = request.location,
            parameters = request.parameters,
            userId = request.userId,
            theme = request.theme?.let { themeMapper.a(it) },
        )
    }

    fun mapAdSize(size: CoreCtvShowcaseAdSize): af0 {
        return af0(
            width = size.width,
            height = size.height,
            sizeType = when (size.sizeType) {
                CoreCtvShowcaseAdSize.SizeType.FIXED -> ze0.FIXED
                CoreCtvShowcaseAdSize.SizeType.FLEXIBLE -> ze0.FLEXIBLE
            },
        )
    }

    /**
     * Fields a through d are passed positionally, so each fills the constructor parameter at the
     * same position.
     */
    fun mapLoadError(error: w4): CoreCtvAdLoadError {
        return CoreCtvAdLoadError(
            error.a,
            error.b,
            error.c,
            error.d,
        )
    }

    /**
     * A null input yields null; otherwise only the c field is carried over as rawData.
     */
    fun mapImpressionData(impressionData: x5?): CoreCtvImpressionData? {
        return impressionData?.let { data ->
            CoreCtvImpressionData(rawData = data.c)
        }
    }
}
