/*
 * Wires the app's HTTP stack into Koin: a Moshi instance, a logging interceptor, one OkHttpClient
 * under the "default" qualifier and a Retrofit built on top of them. Retrofit gets the client and
 * Moshi from the container, so those definitions must be in loaded modules. createRetrofit adds
 * NetworkCallAdapterFactory, given BaseResponse, and a lenient Moshi converter.
 */
package com.jalvotia.entertainment.kids_animal.chat.di

import android.app.Application
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.chat.BaseResponse
import com.jalvotia.entertainment.kids_animal.chat.HeaderInterceptor
import com.jalvotia.entertainment.kids_animal.chat.NetworkCallAdapterFactory
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

// ─── Koin module ──────────────────────────────────────────────────────────────

val networkModule = module {

    // factory builds a new Moshi on each get(); BaseBackupVersionAdapterFactory is added first, so
    // Moshi consults it before the reflective Kotlin adapter.
    factory<Moshi> {
        Moshi.Builder()
            .add(BaseBackupVersionAdapterFactory())
            .add(KotlinJsonAdapterFactory())
            .build()
    }

    // Retrofit — single (one instance for the entire app)
    single<Retrofit> {
        createRetrofit(
            okHttpClient = get<OkHttpClient>(named("default")),
            url          = "https://backend.example/memory_bank/",
            app          = androidApplication() as G,
            moshi        = get()
        )
    }

    // HttpLoggingInterceptor — factory; log lines are discarded
    factory<HttpLoggingInterceptor> {
        // Level BODY still makes the interceptor read and format bodies before the empty logger
        // drops them.
        HttpLoggingInterceptor { }.setLevel(HttpLoggingInterceptor.Level.BODY)
    }

    // OkHttpClient — single
    single<OkHttpClient>(qualifier = named("default")) {
        // Interceptors run in the order they are added, so the logging interceptor sees each
        // request after HeaderInterceptor has changed it.
        OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .addInterceptor(HeaderInterceptor(application = get<Application>()))
            .addInterceptor(get<HttpLoggingInterceptor>())
            .retryOnConnectionFailure(true)
            .build()
    }
}

fun createRetrofit(okHttpClient: OkHttpClient, url: String, app: G, moshi: Moshi): Retrofit {
    // asLenient lets the converter accept JSON that strict Moshi parsing would reject.
    return Retrofit.Builder()
        .baseUrl(url)
        .client(okHttpClient)
        .addCallAdapterFactory(NetworkCallAdapterFactory.create(app, BaseResponse::class.java))
        .addConverterFactory(MoshiConverterFactory.create(moshi).asLenient())
        .build()
}
