/*
 * Shows one Yandex Mobile Ads interstitial on demand. Each call to show builds a fresh loader,
 * loads the ad unit, shows the ad once it arrives, and routes every ending (dismissal, failure to
 * load and failure to show) into one guarded callback.
 */
package com

import android.app.Activity
import com.yandex.mobile.ads.common.AdError
import com.yandex.mobile.ads.common.AdRequestConfiguration
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.interstitial.InterstitialAd
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader

/**
 * Loads one interstitial for the activity and shows it; onClosed runs once, when the ad is dismissed
 * or when it fails to load or show.
 */
class FullscreenAd(private val activity: Activity) {

    fun show(onClosed: () -> Unit) {
        // The guard lives inside each show call, so every call gets its own once-only onClosed,
        // even if several listener paths fire.
        var done = false
        val finish = {
            if (!done) {
                done = true
                onClosed()
            }
        }
        val loader = InterstitialAdLoader(activity)
        loader.setAdLoadListener(object : InterstitialAdLoadListener {
            override fun onAdLoaded(ad: InterstitialAd) {
                // An ad that arrives after the activity began finishing or was destroyed is
                // dropped without showing, and the caller still gets onClosed.
                if (activity.isFinishing || activity.isDestroyed) return finish()
                ad.setAdEventListener(object : InterstitialAdEventListener {
                    override fun onAdDismissed() = finish()
                    override fun onAdFailedToShow(error: AdError) = finish()
                })
                ad.show(activity)
            }

            override fun onAdFailedToLoad(error: AdRequestError) = finish()
        })
        loader.loadAd(AdRequestConfiguration.Builder(AD_UNIT_ID).build())
    }

    private companion object {
        const val AD_UNIT_ID = "R-M-XXXXXXXX-X"
    }
}
