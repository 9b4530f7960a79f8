/*
 * OkHttp interceptor that rebuilds the outgoing request from the original through newBuilder,
 * changing nothing, then passes it down the chain.
 */
package com.jalvotia.entertainment.kids_animal.chat

import android.app.Application
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HeaderInterceptor(private val application: Application) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val original: Request = chain.request()

        val request: Request = original.newBuilder()
            .build()
        return chain.proceed(request)
    }
}
