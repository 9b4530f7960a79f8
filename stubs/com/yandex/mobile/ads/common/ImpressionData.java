// Stand-in for the ads SDK's ImpressionData (the SDK is not served by any registry); no ad is ever shown here.
package com.yandex.mobile.ads.common;

public interface ImpressionData {
}
