/*
 * Tells Retrofit which body type to convert through responseType, and wraps each created Call in a
 * NetworkResponseCall that shares this adapter's app and coroutine scope, so callers receive
 * NetworkResponse values instead of raw bodies.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.G
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import retrofit2.Call
import retrofit2.CallAdapter

class NetworkResponseAdapter<S : Any>(
    private val baseType: Type,
    private val app: G,
    private val coroutineScope: CoroutineScope,
) : CallAdapter<S, Call<NetworkResponse<S>>> {

    override fun responseType(): Type {
        return this.baseType
    }

    override fun adapt(call: Call<S>): Call<NetworkResponse<S>> {
        return NetworkResponseCall(
            delegate = call, app = this.app, coroutineScope = this.coroutineScope
        )
    }

}
