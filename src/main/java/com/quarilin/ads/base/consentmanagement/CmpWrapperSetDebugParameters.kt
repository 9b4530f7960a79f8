/*
 * Applies debug parameters to the wrapper's presenter, creating one and caching it on the wrapper
 * if absent.
 */
package com.quarilin.ads.base.consentmanagement

import com.quarilin.ads.consentmanagement.base.CmpDebugParameters

internal class CmpWrapperSetDebugParameters(
    private val wrapper: CmpWrapper,
    private val parameters: CmpDebugParameters,
) {

    /**
     * Set debug parameters
     */
    suspend fun execute() {
        // Throws CmpDependencyNotFoundException when the factory can make no presenter.
        val presenter = wrapper.presenter ?: wrapper.initializePresenter().also { wrapper.presenter = it }
        presenter.setDebugParameters(parameters)
    }

}
