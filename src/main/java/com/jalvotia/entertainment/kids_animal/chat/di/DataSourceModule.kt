package com.jalvotia.entertainment.kids_animal.chat.di

import com.jalvotia.entertainment.kids_animal.chat.DataSourceChatLocal
import com.jalvotia.entertainment.kids_animal.chat.DataSourceChatRemote
import com.jalvotia.entertainment.kids_animal.chat.ai.DataSourceLocalChatAi
import com.jalvotia.entertainment.kids_animal.chat.ai.DataSourceRemoteChatAi
import org.koin.dsl.module

// ─── Koin module ──────────────────────────────────────────────────────────────

val dataSourceModule = module {

    // Local — single (shared DAO instance)
    single { DataSourceChatLocal(chatBotGptDao = get()) }

    // Remote — single (shared ApiService instance)
    single { DataSourceChatRemote(apiService = get()) }

    // ── Zaban Fly AI — local: chat rooms + messages ──────────────────────────
    single { DataSourceLocalChatAi(chatDao = get(), messageDao = get()) }

    // ── Zaban Fly AI — remote ────────────────────────────────────────────────
    single { DataSourceRemoteChatAi(chatSession = get()) }

}
