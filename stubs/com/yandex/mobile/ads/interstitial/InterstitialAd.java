// Stand-in for the ads SDK's InterstitialAd (the SDK is not served by any registry). The loader never
// delivers one, since there are no ads here.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;

public interface InterstitialAd {
    void setAdEventListener(InterstitialAdEventListener listener);

    void show(Activity activity);
}
