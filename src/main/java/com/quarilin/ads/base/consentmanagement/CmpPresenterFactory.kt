package com.quarilin.ads.base.consentmanagement

import com.quarilin.ads.consentmanagement.base.CmpPresenter

/**
 * Factory for creation of CmpPresenter, leveraging [CmpPresenterCreator].
 *
 */
class CmpPresenterFactory(
    private val cmpPresenterCreator: CmpPresenterCreator = CmpPresenterCreator(),
) {

    /**
     * Make CMP consent request presenter.
     *
     * @return Implementation of CMP presenter class or null
     */
    fun makePresenter(): CmpPresenter? {
        val cmpPresenterClassName =
                "com.yandex.mobile.ads.consentmanagement.GoogleCmpPresenter"
        // A null from the creator is returned as is; CmpWrapper turns it into
        // CmpDependencyNotFoundException.
        return cmpPresenterCreator.createCmpPresenter(cmpPresenterClassName)
    }

}
