package com.quarilin.ads.base.consentmanagement

/**
 * Provider for single shared instance of [CmpWrapper].
 */
object CmpWrapperProvider {

    /**
     * Created once, when the object is first accessed.
     */
    private val wrapper: CmpWrapper = CmpWrapper()

}
