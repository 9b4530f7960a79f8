/*
 * Koin module that exposes four DAO singletons, each read from the MainDatabase that get()
 * resolves; the provide functions are plain accessors that also work without Koin.
 */
package com.jalvotia.entertainment.kids_animal.chat.di

import com.jalvotia.entertainment.kids_animal.kotlin.db.MainDatabase
import org.koin.dsl.module

val daoModule = module {
    single { provideImageDao(get()) }
    single { provideChatBotGptDao(get()) }
    single { provideAiChatDao(get()) }
    single { provideAiMessageDao(get()) }
}

fun provideImageDao(db: MainDatabase) = db.getImageDao()

fun provideChatBotGptDao(db: MainDatabase) = db.getChatBotGptDao()

fun provideAiChatDao(db: MainDatabase) = db.getAiChatDao()

fun provideAiMessageDao(db: MainDatabase) = db.getAiMessageDao()
