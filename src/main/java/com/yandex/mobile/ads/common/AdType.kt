package com.yandex.mobile.ads.common

/**
 * The list of the ads available.
 */
enum class AdType {
    /**
     * Ordinals follow declaration order, so inserting an entry shifts every later ordinal.
     */
    BANNER,
    INTERSTITIAL,
    REWARDED,
    NATIVE,
    APP_OPEN_AD,
    RETAIL_MEDIA;
}
