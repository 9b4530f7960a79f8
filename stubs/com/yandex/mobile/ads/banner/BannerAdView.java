// Stand-in for the ads SDK's BannerAdView (the SDK is not served by any registry): an empty view whose
// every load fails and reaches the listener's onAdFailedToLoad.
package com.yandex.mobile.ads.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.NoAds;

public class BannerAdView extends FrameLayout {
    private BannerAdEventListener listener;
    private BannerAdSize adSize;
    private boolean destroyed;

    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(BannerAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAdEventListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        NoAds.post(() -> {
            if (!destroyed && listener != null) listener.onAdFailedToLoad(NoAds.error());
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
