package com.quarilin.ads.quality.base.model

/**
 * The action the SDK should take when an ad fails verification.
 */
enum class AdQualityVerificationIncidentAction(val value: String) {

    /**
     * Block the creative from being rendered.
     */
    BLOCK("block"),

    /**
     * Only report the incident, execute the ad.
     */
    REPORT("report"),

    /**
     * Execute the ad without any additional actions.
     */
    EXECUTE("execute");
}
