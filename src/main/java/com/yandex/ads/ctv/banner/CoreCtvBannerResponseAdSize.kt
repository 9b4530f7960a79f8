package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Banner ad size from the loaded ad response.
 */
@RestrictTo
class CoreCtvBannerResponseAdSize {
    /**
     * Has the same values as the request SizeType but is a separate type.
     */
    enum class SizeType {
        FIXED, FLEXIBLE
    }
}
