// Stand-in for the ads SDK's InterstitialAdEventListener (the SDK is not served by any registry).
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdError;

public interface InterstitialAdEventListener {
    void onAdDismissed();

    void onAdFailedToShow(AdError error);
}
