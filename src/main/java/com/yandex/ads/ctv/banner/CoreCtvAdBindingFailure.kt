package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Error reported when a CTV ad cannot be bound.
 *
 * @param reason Machine-readable failure reason.
 * @param detailedMessage Human-readable failure details.
 */
@RestrictTo
class CoreCtvAdBindingFailure(val reason: String, val detailedMessage: String)
