// Stand-in for the ads SDK's InterstitialAdLoader (the SDK is not served by any registry): every load
// fails and reaches the listener's onAdFailedToLoad.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.NoAds;

public class InterstitialAdLoader {
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        NoAds.post(() -> {
            if (listener != null) listener.onAdFailedToLoad(NoAds.error());
        });
    }
}
