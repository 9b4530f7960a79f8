/*
 * Holds mutable showcase request parameters; every field starts as null, so callers set only those
 * they need before the loader converts the request.
 */
package com.yandex.ads.ctv.showcase

import android.location.Location
import androidx.annotation.RestrictTo
import com.yandex.mobile.ads.common.AdTheme

/**
 * Class that contains parameters for loading ads with showcase type.
 */
@RestrictTo
class CoreCtvShowcaseAdRequestData {
    var adUnitId: String? = null
    var query: String? = null
    var keywords: List<String>? = null
    var blockId: String? = null
    var pageUrl: String? = null
    var location: Location? = null
    var parameters: Map<String, String>? = null
    var userId: String? = null
    var theme: AdTheme? = null
}
