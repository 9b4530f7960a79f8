/*
 * Wires StandardBannerEngine to YandexBannerProvider.instance, so callers supply only the hosting
 * activity and its banner container.
 */
package com

import android.app.Activity
import android.widget.FrameLayout
import com.jalvotia.entertainment.kids_animal.kotlin.StandardBannerEngine

internal class StandardBanner(
    activity: Activity,
    container: FrameLayout
) : StandardBannerEngine(
    activity,
    container,
    YandexBannerProvider.instance
)
