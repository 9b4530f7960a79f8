/*
 * Callbacks for an image edit run. Only onSuccess and onFailure must be overridden, while start,
 * rate limiting, update and progress callbacks do nothing by default.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.ai

abstract class ImageEditListener {
    open fun onStart() {}
    open fun onRateLimited(error: ImageEditApiError, retryAfterSeconds: Long) {}
    open fun onUpdate(update: ImageEditUpdate) {}
    open fun onProgress(percent: Int) {}
    abstract fun onSuccess(result: ImageEditUpdate)
    abstract fun onFailure(error: ImageEditApiError)
}
