package com.jalvotia.entertainment.kids_animal.web_service;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONArrayRequestListener;

import org.json.JSONArray;

/**
 * webservice must be assigned before a response arrives.
 */
class ModuleWebservice$1 implements JSONArrayRequestListener {
    public ModuleWebservice webservice;

    @Override
    public void onResponse(JSONArray response) {
        this.webservice.data = String.valueOf(response);
        // The response is saved, with an epoch-millisecond timestamp, before the listener sees it.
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
            // Every failure is reported as -1, whatever the ANError carries.
            ModuleWebservice.getListener(this.webservice).onError(-1);
        }
    }
}
