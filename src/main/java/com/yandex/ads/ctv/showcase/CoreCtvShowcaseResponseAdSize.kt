package com.yandex.ads.ctv.showcase

import androidx.annotation.RestrictTo

/**
 * Class that contains information about creative size.
 */
@RestrictTo
class CoreCtvShowcaseResponseAdSize {
    /**
     * Defines the type of showcase size.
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
