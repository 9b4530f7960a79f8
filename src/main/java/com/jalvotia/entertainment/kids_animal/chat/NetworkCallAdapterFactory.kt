/*
 * Retrofit asks each adapter factory about every service method, and suspend methods reach it as
 * Call<...>. This factory accepts only Call<NetworkResponse<T>> and builds a
 * NetworkResponseAdapter whose baseType is the envelope class parameterized by T. It shares one
 * coroutine scope across all adapters it creates.
 */
package com.jalvotia.entertainment.kids_animal.chat

import com.jalvotia.entertainment.kids_animal.G
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Serves service methods that return NetworkResponse<T> (suspend) or Call<NetworkResponse<T>>: the
 * converter decodes the envelope class around T (BaseResponse<T>), and NetworkResponseAdapter wraps
 * the call so every outcome arrives as a NetworkResponse.
 */
class NetworkCallAdapterFactory private constructor(
    private val app: G,
    private val envelopeClass: Class<*>,
    private val coroutineScope: CoroutineScope,
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Returning null lets Retrofit try the next factory; a raw Call without a type argument is
        // rejected here.
        if (getRawType(returnType) != Call::class.java || returnType !is ParameterizedType) return null
        val callType = getParameterUpperBound(0, returnType)
        if (getRawType(callType) != NetworkResponse::class.java || callType !is ParameterizedType) return null
        // For Call<NetworkResponse<User>> this is User, and baseType becomes the envelope class
        // parameterized by User.
        val dataType = getParameterUpperBound(0, callType)
        return NetworkResponseAdapter<Any>(
            baseType = Types.newParameterizedType(envelopeClass, dataType),
            app = app,
            coroutineScope = coroutineScope,
        )
    }

    companion object {
        fun create(app: G, envelopeClass: Class<*>): NetworkCallAdapterFactory =
            NetworkCallAdapterFactory(app, envelopeClass, CoroutineScope(SupervisorJob() + Dispatchers.IO))
    }
}
