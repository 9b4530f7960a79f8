/*
 * Coil request listener that hides a SmartImageView's loading animation when its image loads or
 * fails. On failure it also shows a network-error toast and runs the optional errorCallback; start
 * and cancel events do nothing.
 */
package com.jalvotia.entertainment.kids_animal.kotlin.explore

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.jalvotia.entertainment.kids_animal.R
import com.jalvotia.entertainment.kids_animal.kotlin.makeGone
import com.jalvotia.entertainment.kids_animal.kotlin.showToast

class SmartImageLoadListener : ImageRequest.Listener {
    /**
     * Must be assigned before a success or error event arrives, since reading an unset lateinit
     * property throws.
     */
    lateinit var view: SmartImageView
    var errorCallback: (() -> Unit)? = null

    override fun onStart(request: ImageRequest) {
        // nothing
    }

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        SmartImageView.getBinding(view).loadingAnimation.makeGone(true)
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        SmartImageView.getBinding(view).loadingAnimation.makeGone(true)
        view.context.showToast(view.context.getString(R.string.error_net_work))
        errorCallback?.invoke()
    }

    override fun onCancel(request: ImageRequest) {
        // nothing
    }
}
