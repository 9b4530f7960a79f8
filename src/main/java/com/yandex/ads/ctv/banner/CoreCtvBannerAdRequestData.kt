/*
 * Holds the request parameters for loading a CTV banner ad. Every field is optional and mutable
 * and starts as null, and the loader's types converter turns this object into an internal request.
 */
package com.yandex.ads.ctv.banner

import android.location.Location

import androidx.annotation.RestrictTo

import com.yandex.mobile.ads.common.AdTheme

/**
 * Ad request data used to load a CTV banner ad.
 */
@RestrictTo
class CoreCtvBannerAdRequestData {
    var location: Location? = null
    var parameters: Map<String, String>? = null
    var contextQuery: String? = null
    var contextTags: List<String>? = null
    var biddingData: String? = null
    var adUnitId: String? = null
    var localeTag: String? = null
    var theme: AdTheme? = null
    var sessionId: String? = null
}
