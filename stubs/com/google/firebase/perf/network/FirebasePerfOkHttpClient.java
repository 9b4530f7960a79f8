/*
 * Small working replacement for Firebase Performance's OkHttp wrapper (com.google.firebase:firebase-perf),
 * which Maven Central does not serve: only the member this app calls. It runs the call as given; the
 * library's network timing metric is not recorded.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {
    private FirebasePerfOkHttpClient() {
    }

    public static Response execute(Call call) throws IOException {
        return call.execute();
    }
}
