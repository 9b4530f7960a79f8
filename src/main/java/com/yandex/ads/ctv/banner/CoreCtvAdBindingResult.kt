package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Result of binding a CTV ad to an ad container.
 */
@RestrictTo
sealed class CoreCtvAdBindingResult {

    /**
     * Ad content was bound to the container.
     */
    data object Success: CoreCtvAdBindingResult()

    /**
     * Ad content was not bound to the container.
     *
     * @property failure Why binding failed, as CoreCtvAdBindingFailureReason.toFailure builds it.
     */
    class Failure(val failure: CoreCtvAdBindingFailure) : CoreCtvAdBindingResult()
}
