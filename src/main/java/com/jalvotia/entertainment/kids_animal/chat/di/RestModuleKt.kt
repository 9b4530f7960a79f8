/*
 * Koin module that provides one ApiService, built on first request from a Retrofit instance that
 * must also be resolvable in the same container.
 */
package com.jalvotia.entertainment.kids_animal.chat.di

import com.jalvotia.entertainment.kids_animal.chat.ApiService
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import retrofit2.Retrofit

val restModule: Module = module {
    registerDefinitions()
}

private fun Module.registerDefinitions() {
    single<ApiService> { createApiService() }
}

fun Scope.createApiService(): ApiService {
    return get<Retrofit>().create(ApiService::class.java)
}
