package com.yandex.mobile.ads.retailmedia

import yads.pl

/**
 * RetailMedia ad view binder.
 */
@RetailMediaApi
public class RetailMediaAdViewBinder : pl {
    /**
     * Nested rather than inner, so a Builder holds no reference to a binder.
     */
    @RetailMediaApi
    public class Builder
}
