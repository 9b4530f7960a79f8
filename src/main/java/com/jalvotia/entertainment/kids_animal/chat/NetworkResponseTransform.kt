/*
 * Chainable handlers for a NetworkResponse: each runs its suspend callback only when the receiver
 * is the matching case, then returns the receiver unchanged, so that calls such as onSuccess
 * followed by onFailure can be strung together.
 */
package com.jalvotia.entertainment.kids_animal.chat

suspend fun <S : Any> NetworkResponse<S>.onError(
    onResult: suspend (NetworkResponse.Failure.Error<S>) -> Unit,
): NetworkResponse<S> {
    if (this is NetworkResponse.Failure.Error<S>) {
        onResult(this)
    }
    return this
}

suspend fun <S : Any> NetworkResponse<S>.onException(
    onResult: suspend (NetworkResponse.Failure.Exception<S>) -> Unit,
): NetworkResponse<S> {
    if (this is NetworkResponse.Failure.Exception<S>) {
        onResult(this)
    }
    return this
}

suspend fun <S : Any> NetworkResponse<S>.onFailure(
    onResult: suspend (NetworkResponse.Failure<S>) -> Unit,
): NetworkResponse<S> {
    if (this is NetworkResponse.Failure<S>) {
        onResult(this)
    }
    return this
}

suspend fun <S : Any> NetworkResponse<S>.onMessage(
    onResult: suspend (message: String?, statusCode: StatusCode) -> Unit,
): NetworkResponse<S> {
    // Covers all three cases of the sealed hierarchy; an exception has no HTTP code, so it reports
    // its description with StatusCode.Unknown.
    when (this) {
        is NetworkResponse.Success<S> -> {
            onResult(this.getMessage(),this.getStatusCode())
        }
        is NetworkResponse.Failure.Error<S> -> {
            onResult(this.getMessage(),this.getStatusCode())
        }
        is NetworkResponse.Failure.Exception<S> -> {
            onResult(this.getDescription(), StatusCode.Unknown)
        }
    }
    return this
}

suspend fun <S : Any> NetworkResponse<S>.onSuccess(
    onResult: suspend (NetworkResponse.Success<S>) -> Unit,
): NetworkResponse<S> {
    if (this is NetworkResponse.Success<S>) {
        onResult(this)
    }
    return this
}
