/*
 * Koin module that creates one ChatRepositoryImpl and one AiRepositoryImpl per container, each
 * exposed under its interface type so callers inject the interface.
 */
package com.jalvotia.entertainment.kids_animal.chat.di

import com.jalvotia.entertainment.kids_animal.chat.ChatRepository
import com.jalvotia.entertainment.kids_animal.chat.ChatRepositoryImpl
import com.jalvotia.entertainment.kids_animal.chat.ai.AiRepository
import com.jalvotia.entertainment.kids_animal.chat.ai.AiRepositoryImpl
import org.koin.core.module.Module
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

val repositoryModule: Module = module {
    registerDefinitions()
}

private fun Module.registerDefinitions() {
    // singleOf fills constructor arguments from the container, and bind makes
    // get<ChatRepository>() return this same instance.
    singleOf(::ChatRepositoryImpl) { bind<ChatRepository>() }
    singleOf(::AiRepositoryImpl) { bind<AiRepository>() }
}
