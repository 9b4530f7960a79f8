/*
 * Small working replacement for the Fast Android Networking library (com.androidnetworking), which no
 * registry serves: only the members this app calls, under their real names. Each request is handed on
 * to OkHttp; listeners get the real response on the main thread, as the library delivers them.
 */
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import okhttp3.OkHttpClient;

public final class AndroidNetworking {

    private AndroidNetworking() {
    }

    /** Uses the given client for every later request (the library's initialize). */
    public static void initialize(Context context, OkHttpClient okHttpClient) {
        ANRequest.setClient(okHttpClient);
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    public static ANRequest.PostRequestBuilder post(String url) {
        return new ANRequest.PostRequestBuilder(url);
    }

    public static ANRequest.MultiPartBuilder upload(String url) {
        return new ANRequest.MultiPartBuilder(url);
    }

    /** Cancels every running request built with this tag; their listeners get onError. */
    public static void cancel(Object tag) {
        ANRequest.cancelByTag(tag);
    }
}
