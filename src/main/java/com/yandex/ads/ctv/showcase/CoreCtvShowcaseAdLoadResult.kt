package com.yandex.ads.ctv.showcase

import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.banner.CoreCtvAdLoadError

/**
 * A state of ad load operation.
 */
@RestrictTo
sealed class CoreCtvShowcaseAdLoadResult {
    /**
     * A successful ad loading response class
     *
     * @param ad ad
     */
    class Success(val ad: CoreCtvShowcaseAd) : CoreCtvShowcaseAdLoadResult()

    /**
     * An unsuccessful ad loading response class
     *
     * @param error error content
     */
    class Failure(val error: CoreCtvAdLoadError) : CoreCtvShowcaseAdLoadResult()
}
