/*
 * Loads a CTV banner ad by converting the public request and size into internal types. It then
 * runs the internal load block in the SDK's loading context and maps the outcome to either a
 * success that wraps the ad or a failure that carries a converted error. All three properties must
 * be set before loadAd is called.
 */
package com.yandex.ads.ctv.banner

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo

import com.yandex.ads.ctv.banner.converter.CoreInternalCtvConverter
import com.yandex.ads.ctv.banner.converter.CtvBannerTypesConverter

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

import yads.AdCoroutineContexts
import yads.AdDispatchers
import yads.AdLoadError
import yads.CtvBannerAd
import yads.CtvBannerAdLoader
import yads.LoadCtvBannerAdBlock
import yads.LoadOutcome
import yads.LoadOutcomeFailure
import yads.LoadOutcomeSuccess

/**
 * Loads banner ads for CTV rendering integrations.
 *
 * The loader fetches the ad response and returns a [CoreCtvBannerAd] that can be
 * bound to a CTV-supported ad container.
 */
@RestrictTo
@MainThread
class CoreCtvBannerAdLoader {

    /**
     * The load listener adapter also reads typesConverter and internalConverter through this
     * loader.
     */
    lateinit var adLoader: CtvBannerAdLoader
    lateinit var typesConverter: CtvBannerTypesConverter
    lateinit var internalConverter: CoreInternalCtvConverter

    suspend fun loadAd(
        adRequest: CoreCtvBannerAdRequestData,
        adSize: CoreCtvBannerAdSize,
    ): CoreCtvBannerAdLoadResult {
        val loader = adLoader
        // The request and size are converted before the loading context is entered, so the
        // conversion runs on the caller's context.
        val request = typesConverter.toAdRequest(adRequest)
        val size = typesConverter.toAdSize(adSize)
        @Suppress("UNUSED_VARIABLE")
        val dispatcher: CoroutineDispatcher = AdDispatchers.dispatcher
        // The loading block runs in the SDK's loading context.
        @Suppress("UNCHECKED_CAST")
        val block = LoadCtvBannerAdBlock(loader, request, size, null)
            as suspend CoroutineScope.() -> LoadOutcome<CtvBannerAd, AdLoadError>
        // withContext suspends the caller until the block returns its outcome.
        return when (
            val result = withContext(AdCoroutineContexts.loadContext(), block)
        ) {
            is LoadOutcomeSuccess -> {
                CoreCtvBannerAdLoadResult.Success(
                    internalConverter.wrapAd(result.value)
                )
            }

            is LoadOutcomeFailure -> {
                CoreCtvBannerAdLoadResult.Failure(
                    typesConverter.toLoadError(result.error)
                )
            }
        }
    }
}
