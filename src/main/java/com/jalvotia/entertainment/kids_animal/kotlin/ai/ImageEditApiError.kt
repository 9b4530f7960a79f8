/*
 * Carries an image edit error's code and message, with optional HTTP status, identifiers, retry
 * flag and cause.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

data class ImageEditApiError(
    val code: String,
    val message: String,
    val httpStatus: Int? = null,
    val requestId: String? = null,
    val operationId: Long? = null,
    val retryable: Boolean = false,
    val cause: Throwable? = null
)
