package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Wrapper of impression data.
 *
 * @property rawData Raw impression data.
 */
@RestrictTo
class CoreCtvImpressionData(
    val rawData: String,
)
