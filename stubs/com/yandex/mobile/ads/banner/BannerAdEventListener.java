// Stand-in for the ads SDK's BannerAdEventListener (the SDK is not served by any registry).
package com.yandex.mobile.ads.banner;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface BannerAdEventListener {
    void onAdLoaded();

    void onAdFailedToLoad(AdRequestError error);

    void onAdClicked();

    void onImpression(ImpressionData impressionData);
}
