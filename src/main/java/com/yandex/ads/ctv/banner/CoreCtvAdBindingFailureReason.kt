package com.yandex.ads.ctv.banner

import androidx.annotation.RestrictTo

/**
 * Failure reason returned when a CTV ad cannot be bound.
 */
@RestrictTo
enum class CoreCtvAdBindingFailureReason(
    private val defaultDetailedMessage: String,
) {

    /**
     * The ad was not loaded before bind was called.
     */
    NOT_LOADED("Cannot bind CTV banner ad before it is loaded"),

    /**
     * Native ad integration failed.
     */
    NATIVE_INTEGRATION_FAILED("Native ad integration failed"),

    /**
     * Native ad binding failed.
     */
    NATIVE_BIND_FAILED("Failed to bind native ad"),

    /**
     * DivKit renderer failed to render the ad.
     */
    DIVKIT_RENDER_FAILED("Failed to render DivKit ad"),

    /**
     * Ad container is empty after rendering.
     */
    EMPTY_CONTAINER("Ad container is empty after render"),
    /**
     * The semicolon ends the constants. toFailure reports the constant name, e.g. "NOT_LOADED",
     * and uses the default message when detailedMessage is null.
     */
    ;

    /**
     * Converts a binding failure reason into a public binding failure result.
     *
     * @param detailedMessage Optional human-readable details.
     * @return CTV banner binding failure result.
     */
    fun toFailure(detailedMessage: String? = null): CoreCtvAdBindingFailure =
        CoreCtvAdBindingFailure(
            reason = name,
            detailedMessage = detailedMessage ?: defaultDetailedMessage,
        )
}
