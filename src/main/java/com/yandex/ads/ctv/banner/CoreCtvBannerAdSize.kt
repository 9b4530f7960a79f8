package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Banner ad size requested for a CTV banner ad.
 *
 * @property width Width in density-independent pixels.
 * @property height Height in density-independent pixels.
 * @property sizeType Requested banner size type.
 */
@RestrictTo
class CoreCtvBannerAdSize {
    /**
     * Width and height start at 0 and sizeType at null until the caller sets them.
     */
    var width: Int = 0
    var height: Int = 0
    var sizeType: SizeType? = null

    enum class SizeType {
        /**
         * Fixed banner ad size.
         */
        FIXED,

        /**
         * Flexible banner ad size.
         */
        FLEXIBLE,
    }
}
