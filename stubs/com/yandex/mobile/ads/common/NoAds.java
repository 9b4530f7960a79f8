// Part of the ads SDK stand-in (the SDK is not served by any registry): there are no ads here, so every
// load fails, reported on the main thread as the SDK reports its callbacks.
package com.yandex.mobile.ads.common;

import android.os.Handler;
import android.os.Looper;

public final class NoAds {
    private NoAds() {
    }

    public static void post(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }

    public static AdRequestError error() {
        return new AdRequestError(AdRequestError.CODE_NO_FILL, "no ads in this build");
    }
}
