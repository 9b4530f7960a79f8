package com.yandex.ads.ctv.showcase

import androidx.annotation.MainThread
import androidx.annotation.RestrictTo
import com.yandex.ads.ctv.showcase.converter.CoreInternalCtvShowcaseConverter
import com.yandex.ads.ctv.showcase.converter.CtvShowcaseTypesConverter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import yads.AdRequestError
import yads.InternalCtvShowcaseAd
import yads.InternalCtvShowcaseAdLoader
import yads.LoadFailure
import yads.LoadSuccess

/**
 * Loader of showcase ads
 */
@MainThread
@RestrictTo
class CoreCtvShowcaseAdLoader {
    /**
     * All three must be set before loadAd, since an unset lateinit throws on first access.
     */
    lateinit var internalLoader: InternalCtvShowcaseAdLoader
    lateinit var converter: CoreInternalCtvShowcaseConverter
    lateinit var typesConverter: CtvShowcaseTypesConverter

    /**
     * Loads a showcase ad with specified size.
     *
     * @param adRequest an [CoreCtvShowcaseAdRequestData] instance that describes ad request parameters.
     * @param adSize size of the ad that needs to be loaded.
     * @return wrapped result of the attempt to load an ad
     */
    suspend fun loadAd(
        adRequest: CoreCtvShowcaseAdRequestData,
        adSize: CoreCtvShowcaseAdSize
    ): CoreCtvShowcaseAdLoadResult {
        // Mapping runs in the caller's context, before switching threads.
        val request = typesConverter.mapAdRequest(adRequest)
        val size = typesConverter.mapAdSize(adSize)

        // Main.immediate skips a redispatch when the caller is already on the main thread. The
        // casts assume success holds an InternalCtvShowcaseAd and failure an AdRequestError.
        // Anything else throws ClassCastException.
        return when (val response = withContext(Dispatchers.Main.immediate) { requestAd(internalLoader, request, size) }) {
            is LoadSuccess -> CoreCtvShowcaseAdLoadResult.Success(converter.createAd(response.value as InternalCtvShowcaseAd))
            is LoadFailure -> CoreCtvShowcaseAdLoadResult.Failure(typesConverter.mapLoadError(response.error as AdRequestError))
        }
    }
}
