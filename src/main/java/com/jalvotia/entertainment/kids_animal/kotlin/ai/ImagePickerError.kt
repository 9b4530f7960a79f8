/*
 * Carries a picker failure as a code, a user-facing message and an optional cause.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

data class ImagePickerError(
    val code: String,
    val message: String,
    val cause: Throwable? = null,
)
