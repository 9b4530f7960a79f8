package com.quarilin.ads.base.consentmanagement

import android.content.SharedPreferences
import kotlin.time.Duration.Companion.days
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import yads.tc3
import yads.uc3

/**
 * Implementation of CMP cleaner
 */
class CmpCleanerImpl {

    private companion object {
        /**
         * The base 64 alphabet
         */
        private const val BASE64_ALPHABET =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "abcdefghijklmnopqrstuvwxyz" + "0123456789-_"
        /**
         * Key for internal consent data storage
         */
        private const val INTERNAL_CONSENT_STRING_KEY = "IABTCF_TCString"
        /**
         * 1 year after which CMP data should be cleaned
         */
        private val ONE_YEAR_DURATION = 365.days
    }

    /**
     * Clean CMP data if it is too old
     *
     * @param localStorage Local storage
     */
    fun cleanUpIfNeeded(localStorage: tc3) {
        val storage = localStorage as uc3
        val consentString = (storage.d.value as SharedPreferences)
            .getString(INTERNAL_CONSENT_STRING_KEY, null)
        // The string is too short to hold characters 1..6, so there is nothing to date.
        if (consentString == null || consentString.length < 7) {
            return
        }
        // Characters 1..6 encode the consent time in tenths of a second
        val tcData = consentString.substring(1, 7)
        var value: Long = 0
        for (c in tcData) {
            val index = BASE64_ALPHABET.indexOf(c)
            // A character outside the alphabet leaves the stored data untouched.
            if (index < 0) {
                return
            }
            // Six base-64 digits fit in 36 bits, so the Long cannot overflow; for example,
            // "AAAABA" gives 64.
            value = value * 64 + index
        }
        // Multiplying by 100 turns tenths of a second into milliseconds.
        val duration = (System.currentTimeMillis() - value * 100).toDuration(
            DurationUnit.MILLISECONDS
        )
        // Whole days are compared, so only data older than 365 whole days is removed.
        if (duration.inWholeDays > ONE_YEAR_DURATION.inWholeDays) {
            storage.b(INTERNAL_CONSENT_STRING_KEY)
        }
    }

}
