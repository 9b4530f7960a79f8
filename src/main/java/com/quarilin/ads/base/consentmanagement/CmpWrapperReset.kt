/*
 * Resets stored consent through the wrapper's presenter, first creating one and caching it on the
 * wrapper if none exists yet.
 */
package com.quarilin.ads.base.consentmanagement

import android.content.Context

internal class CmpWrapperReset(
    private val wrapper: CmpWrapper,
    private val context: Context,
) {

    /**
     * Reset consent
     */
    fun execute() {
        val presenter = wrapper.presenter ?: wrapper.initializePresenter().also { wrapper.presenter = it }
        presenter.reset(context.applicationContext)
    }

}
