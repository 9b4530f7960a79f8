package com.yandex.ads.ctv.showcase.converter

import com.yandex.ads.ctv.showcase.CoreCtvShowcaseAd

import yads.n63

/**
 * [CoreCtvShowcaseAd]-implementation that wraps internal ad.
 */
internal class CoreCtvShowcaseAdWrapper(
    private val internalAd: n63,
    internal val converter: CoreInternalCtvShowcaseConverter,
) : CoreCtvShowcaseAd {
}
