/*
 * Adapts a Yandex Mobile Ads banner to StandardBannerEngine.Provider. createView builds a fixed
 * 320x50 BannerAdView whose listener passes load success or failure to the engine callback.
 * updateView requests an ad, and releaseView detaches the listener and destroys the view. One
 * shared instance is exposed through the companion.
 */
package com

import android.app.Activity
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import com.jalvotia.entertainment.kids_animal.kotlin.StandardBannerEngine
import com.yandex.mobile.ads.banner.BannerAdEventListener
import com.yandex.mobile.ads.banner.BannerAdSize
import com.yandex.mobile.ads.banner.BannerAdView
import com.yandex.mobile.ads.common.AdRequest
import com.yandex.mobile.ads.common.AdRequestError
import com.yandex.mobile.ads.common.ImpressionData

internal class YandexBannerProvider : StandardBannerEngine.Provider {
    override val key: String
        get() = Companion.key

    override fun createView(
        activity: Activity,
        container: FrameLayout,
        callback: StandardBannerEngine.Callback,
    ): View {
        val view = BannerAdView(activity)
        view.setAdSize(BannerAdSize.fixed(activity, 320, 50))
        view.setBannerAdEventListener(object : BannerAdEventListener {
            override fun onAdClicked() {
                Log.d("YandexBanner", "Banner clicked")
            }

            override fun onAdFailedToLoad(adRequestError: AdRequestError) {
                callback.onFailed(view, adRequestError.toString())
            }

            override fun onAdLoaded() {
                callback.onLoaded(view)
            }

            override fun onImpression(impressionData: ImpressionData?) {
                Log.d("YandexBanner", "Banner impression")
            }
        })

        return view
    }

    override fun updateView(view: View, isCurrent: () -> Boolean) {
        // The ad request is skipped when isCurrent reports that this view is no longer the active
        // one.
        if (!isCurrent()) return

        (view as BannerAdView).loadAd(AdRequest.Builder(BANNER_ID).build())
    }

    override fun releaseView(view: View) {
        // The cast expects a view made by createView; any other view type throws
        // ClassCastException.
        val bannerView = view as BannerAdView
        // The listener is cleared first so that late ad events do not reach the engine callback.
        bannerView.setBannerAdEventListener(null)
        bannerView.destroy()
    }

    companion object {
        private const val key = "yandex_standard_banner"
        private const val BANNER_ID = "R-M-XXXXXXXX-X"

        /**
         * JvmField exposes instance as a plain static field to Java callers.
         */
        @JvmField
        val instance = YandexBannerProvider()
    }
}
