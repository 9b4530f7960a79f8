package com.yandex.ads.ctv.banner.converter

import com.yandex.ads.ctv.banner.CoreCtvBannerAd
import yads.InternalCtvBannerAd

/**
 * Wrapper for internal banner ad.
 *
 * @property internalAd internal ad.
 * @property converter converter of internal banner ad types.
 */
internal class CoreCtvBannerAdWrapper(
    val internalAd: InternalCtvBannerAd,
    val converter: CoreInternalCtvConverter
) : CoreCtvBannerAd
