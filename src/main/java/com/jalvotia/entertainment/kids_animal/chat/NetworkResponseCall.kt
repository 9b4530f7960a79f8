/*
 * Wraps a Retrofit Call so that each asynchronous request runs in a coroutine on the given scope
 * and reports its outcome as a NetworkResponse. Cancellation, the request and the timeout are
 * passed through to the wrapped call, and synchronous execute is refused. Outcomes reach the
 * callback's onResponse wrapped in Response.success, so callers read the NetworkResponse and not
 * Retrofit's own success flag.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.kotlin.isNetworkAvailable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.Request
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.awaitResponse

class NetworkResponseCall<S : Any>(
    private val delegate: Call<S>,
    private val app: G,
    private val coroutineScope: CoroutineScope,
) : Call<NetworkResponse<S>> {

    override fun enqueue(callback: Callback<NetworkResponse<S>>) {
        coroutineScope.launch {

            // Checked before the delegate runs, so an offline device gets a Failure.Exception
            // holding an OfflineException and no request is sent.
            if (!app.isNetworkAvailable()) {
                val networkFailureException = OfflineException()
                val networkFailure = NetworkResponse.Failure.Exception<S>(
                    exception = networkFailureException
                )
                callback.onResponse(
                    this@NetworkResponseCall, Response.success(networkFailure)
                )
                return@launch
            }

            // The outer runCatching catches what awaitResponse throws, and the inner one turns an
            // error while building the NetworkResponse into a Failure.Exception, so such errors
            // still arrive as a successful result.
            val callResult: Result<NetworkResponse<S>> = runCatching {
                val response = delegate.awaitResponse()
                runCatching {
                    when {
                        // A success needs both a 2xx code and a body that parsed into a
                        // BaseResponse; a 2xx with a null body or a body of another type goes to
                        // the Error branch.
                        response.isSuccessful && response.body() is BaseResponse<*> -> {
                            val baseResponse = response.body() as BaseResponse<*>
                            NetworkResponse.Success<S>(
                                response = response, baseResponse = baseResponse
                            )
                        }

                        else -> {
                            val baseResponse = response.body() as? BaseResponse<*>
                            NetworkResponse.Failure.Error<S>(
                                response = response, messageServer = baseResponse?.message
                            )
                        }
                    }
                }.getOrElse { cause -> NetworkResponse.Failure.Exception<S>(exception = cause) }
            }

            if (callResult.isSuccess) {
                callback.onResponse(
                    this@NetworkResponseCall, Response.success(callResult.getOrThrow())
                )
            }

            callResult.exceptionOrNull()?.let { callError ->
                when (callError) {

                    is ApiException -> {
                        callError.getMessageServer()
                        // Builds a Retrofit error response from the code and body of the response
                        // that the ApiException carries, so the caller receives a Failure.Error
                        // whose server message is the exception's message.
                        val networkFailureResponse = callError.getResponse()
                        val networkFailureError =
                            Response.error<NetworkResponse<S>>(
                                networkFailureResponse!!.code,
                                networkFailureResponse.body!!
                            )

                        val failureError = NetworkResponse
                            .Failure.Error<S>(response = networkFailureError!!, messageServer = callError.message)

                        callback.onResponse(
                            this@NetworkResponseCall, Response.success(failureError)
                        )
                    }

                    is UnauthorizedException -> {
                        // An UnauthorizedException is delivered as a Failure.Exception, the same
                        // shape the generic branch below produces.
                        callback.onResponse(
                            this@NetworkResponseCall,
                            Response.success(NetworkResponse.Failure.Exception<S>(exception = callError))
                        )
                    }

                    else -> {
                        val networkFailure = NetworkResponse.Failure.Exception<S>(
                            exception = callError
                        )

                        callback.onResponse(
                            this@NetworkResponseCall, Response.success(networkFailure)
                        )
                    }
                }
            }

        }
    }

    override fun isExecuted(): Boolean {
        return delegate.isExecuted
    }

    /**
     * Makes a new wrapper around a cloned delegate, because a Retrofit call can run only once; the
     * app and scope are shared with this instance.
     */
    override fun clone(): NetworkResponseCall<S> {
        return NetworkResponseCall(
            delegate = delegate.clone(), app = app, coroutineScope = coroutineScope
        )
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    override fun execute(): Response<NetworkResponse<S>> {
        // Only asynchronous calls through enqueue are supported.
        throw UnsupportedOperationException()
    }

}
