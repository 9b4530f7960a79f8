/*
 * Shared helpers for hiding the soft keyboard, decoding Base64 images, starting Koin with the
 * app's modules, and running UI callbacks without letting exceptions escape. initKoin must run
 * before any injection. It passes the app to configureKoin, which registers every module plus an
 * inline one that provides the ContentResolver.
 */
package com.jalvotia.entertainment.kids_animal.chat

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.jalvotia.entertainment.kids_animal.G
import com.jalvotia.entertainment.kids_animal.chat.di.appModule
import com.jalvotia.entertainment.kids_animal.chat.di.dataSourceModule
import com.jalvotia.entertainment.kids_animal.chat.di.daoModule
import com.jalvotia.entertainment.kids_animal.chat.di.dbModule
import com.jalvotia.entertainment.kids_animal.chat.di.networkModule
import com.jalvotia.entertainment.kids_animal.chat.di.repositoryModule
import com.jalvotia.entertainment.kids_animal.chat.di.restModule
import com.jalvotia.entertainment.kids_animal.chat.di.viewModelModule

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module

fun Context.hideKeyboard(view: View) {
	val inputMethodManager =
		getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
	// Flag 0 asks for no special hide behavior; the view only supplies the window token.
	inputMethodManager.hideSoftInputFromWindow(view.windowToken, 0)
}

/**
 * The picture in Base64 data, or null when the data is no picture.
 */
fun String.decodeBase64Image(): Bitmap? = try {
	// Base64.decode throws IllegalArgumentException on malformed input, which is caught below;
	// decodeByteArray itself returns null for bytes that are not an image.
	val bytes = Base64.decode(this, Base64.DEFAULT)
	BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
} catch (e: IllegalArgumentException) {
	null
}

fun G.initKoin() {
    startKoin {
        // Inside the lambda, this is the KoinApplication; this@initKoin is the receiver, passed on
        // as the app.
        this.configureKoin(app = this@initKoin)
    }
}

fun KoinApplication.configureKoin(app: G) {
    this.androidLogger()
    this.androidContext(app)
    this.modules(
        appModule,
        dbModule,
        daoModule,
        networkModule,
        repositoryModule,

        dataSourceModule,
        restModule,
        viewModelModule,
        module(createdAtStart = false) {
            defineContentResolverModule(app)
        })
}

private fun Module.defineContentResolverModule(app: G) {
    single<ContentResolver> {
        app.contentResolver
    }
}

fun View.postSafely(action: () -> Unit) {
    this.post { invokeSafely(action) }
}

fun invokeSafely(function: () -> Unit) {
    try {
        function.invoke()
    } catch (e: Exception) {
        e.fillInStackTrace()
    }
}
