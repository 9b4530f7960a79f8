/*
 * Koin module that registers three singletons: a Handler bound to the main looper, the application
 * object cast to G, and one shared ZabanFlyChatSession.
 */
package com.jalvotia.entertainment.kids_animal.chat.di

import android.os.Handler
import android.os.Looper
import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.chat.ai.ZabanFlyChatSession
import org.koin.android.ext.koin.androidApplication
import org.koin.core.scope.Scope
import org.koin.dsl.module

val appModule = module {
    single { getHandler() }
    single { getMainApplication() }
    single { getChatSession() }
}

private fun getHandler() : Handler  = Handler(Looper.getMainLooper())

/**
 * The cast throws ClassCastException if the Android application is not a G.
 */
private fun Scope.getMainApplication() : G = androidApplication() as G

private fun getChatSession()  = ZabanFlyChatSession()
