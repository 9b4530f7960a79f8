/*
 * Koin module that declares both chat view models, which Koin constructs with arguments resolved
 * from the container, such as the repository interfaces bound in repositoryModule.
 */
package com.jalvotia.entertainment.kids_animal.chat.di

import com.jalvotia.entertainment.kids_animal.chat.ChatGptViewModel
import com.jalvotia.entertainment.kids_animal.chat.ai.AiChatViewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.core.module.dsl.viewModelOf

val viewModelModule: Module = module {
    registerDefinitions()
}

private fun Module.registerDefinitions() {
    viewModelOf(::ChatGptViewModel)
    viewModelOf(::AiChatViewModel)
}
