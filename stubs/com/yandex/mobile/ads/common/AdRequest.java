// Stand-in for the ads SDK's AdRequest (the SDK is not served by any registry): carries the ad unit id.
package com.yandex.mobile.ads.common;

public final class AdRequest {
    public final String adUnitId;

    private AdRequest(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static final class Builder {
        private final String adUnitId;

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public AdRequest build() {
            return new AdRequest(adUnitId);
        }
    }
}
