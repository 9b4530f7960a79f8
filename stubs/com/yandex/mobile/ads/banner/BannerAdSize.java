// Stand-in for the ads SDK's BannerAdSize (the SDK is not served by any registry): a fixed size in dp.
package com.yandex.mobile.ads.banner;

import android.content.Context;

public final class BannerAdSize {
    public final int width;
    public final int height;

    private BannerAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static BannerAdSize fixed(Context context, int width, int height) {
        return new BannerAdSize(width, height);
    }
}
