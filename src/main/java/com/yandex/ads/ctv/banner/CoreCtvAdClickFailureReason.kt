package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Failure reason returned when a CTV ad click cannot be handled.
 */
@RestrictTo
enum class CoreCtvAdClickFailureReason {

    /**
     * Thrown from click handle
     */
    CLICK_HANDLING_FAILED,

    /**
     * Open url failed.
     */
    URL_OPEN_FAILED,

    /**
     * Open deeplink failed.
     */
    DEEPLINK_OPEN_FAILED,

    /**
     * Click URL is null or empty.
     */
    EMPTY_CLICK_URL,

    /**
     * No click handler is set.
     */
    NO_CLICK_HANDLER,
}
