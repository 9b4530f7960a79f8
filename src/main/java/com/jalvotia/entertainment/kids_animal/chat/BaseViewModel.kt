/*
 * Runs network calls for subclasses inside viewModelScope and routes each result to caller
 * callbacks by its response type. callSafeApi builds an ApiConfig whose Job is a child of the
 * scope's Job, hands it to callRequest, and returns that config to the caller. callRequest runs
 * the start and request steps in order, sends any non-cancellation throwable to a catch callback,
 * and then runs the final callback. Failed responses also post Event(true) to the shared event
 * LiveData.
 */
package com.jalvotia.entertainment.kids_animal.chat

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.util.Vector
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class BaseViewModel : ViewModel(), KoinComponent {

    protected val stateLiveData: MutableLiveData<Any> = MutableLiveData()

    private val application: Application by inject()
    /**
     * Synchronized list of configs: each config is added when its request starts, and the list is
     * only emptied in onCleared.
     */
    private val apiConfigs: Vector<ApiConfig> = Vector()

    fun getEventLiveData(): MutableLiveData<Event<Boolean>> {
        return eventLiveData
    }

    private val eventLiveData: MutableLiveData<Event<Boolean>> = MutableLiveData()

    @Suppress("OPT_IN_USAGE")
    fun callRequest(apiConfig: ApiConfig, onStart: suspend () -> Unit, onRequest: suspend () -> Unit, onCatch: suspend (Throwable) -> Unit, onFinally: suspend () -> Unit) {
        // Using apiConfig.job as the context makes it this coroutine's parent, so cancelling that
        // job stops just this request while the scope's other requests go on.
        viewModelScope.launch(apiConfig.job) {
            try {
                onStart()
                onRequest()
            } catch (ex: Throwable) {
                // Anything else thrown by onStart or onRequest, including a callback's own exception,
                // comes here and reaches onException; a cancellation is passed on.
                if (ex is CancellationException) throw ex
                onCatch(ex)
            } finally {
                // Runs after success, failure, a caught throwable or cancellation, so onComplete
                // is reached by every request that started.
                onFinally()
            }
        }
    }

    fun callSafeApi(
        requestMethod: suspend () -> NetworkResponse<*>, handleProgress: Boolean = true, handleMessage: Boolean = true, forceOnline: Boolean = true, tag: String = "DEFAULT",
        onSuccess: suspend ((NetworkResponse.Success<*>) -> Unit) = {},
        onFailure: suspend ((NetworkResponse.Failure<*>) -> Unit) = {},
        onError: suspend ((NetworkResponse.Failure.Error<*>) -> Unit) = {},
        onException: suspend ((NetworkResponse.Failure.Exception<*>) -> Unit) = {},
        onStart: suspend () -> Unit = {},
        onComplete: suspend () -> Unit = {}
    ): ApiConfig {

        // Giving the new Job the scope's Job as parent means that clearing the view model cancels
        // this request too.
        val apiConfig = ApiConfig.Builder().handleMessage(handleMessage).handleProgress(handleProgress).forceOnline(forceOnline).tag(tag).job(Job(viewModelScope.coroutineContext[Job])).build()

        callRequest(
            apiConfig,
            onStart = {
                apiConfigs.add(apiConfig)
                onStart()
            },
            onRequest = {
                // each matching callback runs in turn, so an error or exception also reaches onFailure
                val response = requestMethod()
                if (response is NetworkResponse.Success) {
                    onSuccess(response)
                }
                if (response is NetworkResponse.Failure) {
                    // postValue can be called from any thread; an Error or Exception response
                    // posts Event(true) twice, once here and once more in its own branch below.
                    eventLiveData.postValue(Event(true))
                    onFailure(response)
                }
                if (response is NetworkResponse.Failure.Error) {
                    eventLiveData.postValue(Event(true))
                    onError(response)
                }
                if (response is NetworkResponse.Failure.Exception) {
                    eventLiveData.postValue(Event(true))
                    onException(response)
                }
            },
            onCatch = { ex ->
                val networkResponse = NetworkResponse.Failure.Exception<Any>(ex)
                onException(networkResponse)
            },
            onFinally = {
                onComplete()
            }
        )

        // The config is returned right after the launch call, so the caller can cancel the request
        // through its job.
        return apiConfig
    }

    /**
     * called when this view model no longer used and will be destroyed
     */
    override fun onCleared() {
        // Running requests need no cancelling here, since their jobs are children of
        // viewModelScope's Job, which is cancelled when the view model is cleared.
        apiConfigs.clear()
    }

    companion object

}
