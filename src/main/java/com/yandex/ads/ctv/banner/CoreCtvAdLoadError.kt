package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Error reported when a CTV ad cannot be loaded.
 *
 * @param code Numeric ad load error code.
 * @param description Machine-readable error description.
 * @param displayMessage Human-readable error message.
 * @param adUnitId Identifier of ad unit.
 */
@RestrictTo
class CoreCtvAdLoadError(
    val code: Int,
    val description: String,
    val displayMessage: String,
    val adUnitId: String,
)
