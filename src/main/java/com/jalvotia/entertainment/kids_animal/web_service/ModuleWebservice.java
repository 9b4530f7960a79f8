package com.jalvotia.entertainment.kids_animal.web_service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Holds the latest response text and hands it to the listener. The static accessors let the
 * request callback reach these fields.
 */
public class ModuleWebservice {

    public Context context;
    public SharedPreferences prefs;
    public boolean cacheEnabled;
    public Listener listener;
    public String data;

    public interface Listener {
        void onSuccess(String data);
        void onError(int code);
    }

    public static boolean isCacheEnabled(ModuleWebservice webservice) {
        return webservice.cacheEnabled;
    }

    public static Listener getListener(ModuleWebservice webservice) {
        return webservice.listener;
    }

    public static void saveData(ModuleWebservice webservice, long when, String data) {
        webservice.saveToPrefs(when, data);
    }

    /**
     * DATA and WHEN go into the "AD" file through one editor, so they are committed together.
     * apply writes asynchronously.
     */
    public final void saveToPrefs(long when, String data) {
        Log.i("WEBTAG","Save To Prefs");
        prefs = context.getSharedPreferences("AD", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("DATA", data);
        prefsEditor.putLong("WHEN", when);
        prefsEditor.apply();
    }

}
