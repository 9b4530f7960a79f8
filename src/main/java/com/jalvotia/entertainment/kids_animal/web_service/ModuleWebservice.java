/*
 * Handles a JSON array response: it keeps the array as text in data, optionally caches it in the
 * "AD" preferences with a timestamp, and passes it on to a Listener. The static accessors let the
 * nested ResponseListener reach the owning instance's fields.
 */
package com.jalvotia.entertainment.kids_animal.web_service;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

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
     * DATA and WHEN are written in one editor and applied together, so a cached string and its
     * timestamp are stored as a pair.
     */
    public final void saveToPrefs(long when, String data) {
        Log.i("WEBTAG","Save To Prefs");
        prefs = context.getSharedPreferences("AD", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putString("DATA", data);
        prefsEditor.putLong("WHEN", when);
        prefsEditor.apply();
    }

    /**
     * The webservice field must be assigned before any callback arrives. Saving to the cache
     * happens before onSuccess, so the listener runs after the write is queued. Every ANError is
     * reported as the same code, -1, with no detail passed on.
     */
    static class ResponseListener implements JSONArrayRequestListener {
        public ModuleWebservice webservice;

        @Override
        public void onResponse(JSONArray response) {
            this.webservice.data = String.valueOf(response);
            if (ModuleWebservice.isCacheEnabled(this.webservice)) {
                ModuleWebservice.saveData(this.webservice, System.currentTimeMillis(), this.webservice.data);
            }
            if (ModuleWebservice.getListener(this.webservice) != null) {
                ModuleWebservice.getListener(this.webservice).onSuccess(this.webservice.data);
            }
        }

        @Override
        public void onError(ANError anError) {
            if (ModuleWebservice.getListener(this.webservice) != null) {
                ModuleWebservice.getListener(this.webservice).onError(-1);
            }
        }
    }
}
