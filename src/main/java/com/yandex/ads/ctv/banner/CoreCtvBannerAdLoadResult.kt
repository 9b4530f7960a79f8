package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Result of a banner ad load request.
 */
@RestrictTo
sealed class CoreCtvBannerAdLoadResult {

    /**
     * A banner ad was loaded successfully.
     *
     * @property ad Bindable CTV banner ad.
     */
    class Success(val ad: CoreCtvBannerAd) : CoreCtvBannerAdLoadResult()

    /**
     * Banner ad loading failed.
     *
     * @property error Normalized ad load error.
     */
    class Failure(val error: CoreCtvAdLoadError) : CoreCtvBannerAdLoadResult()
}
