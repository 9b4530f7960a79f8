package com.yandex.ads.ctv.showcase

import androidx.annotation.RestrictTo

/**
 * Class that contains container parameters for displaying an showcase ad.
 */
@RestrictTo
class CoreCtvShowcaseAdSize {
    /**
     * The size is 0 by 0 and the type is null until the caller assigns them.
     */
    var width: Int = 0
    var height: Int = 0
    var sizeType: SizeType? = null

    /**
     * Defines the type of showcase ad size.
     */
    enum class SizeType {
        /**
         * Fixed size mode.
         */
        FIXED,

        /**
         * Flexible size mode.
         */
        FLEXIBLE,
    }
}
