/* Part of the Fast Android Networking replacement (see com/androidnetworking/AndroidNetworking.java). */
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

import org.json.JSONArray;

public interface JSONArrayRequestListener {
    void onResponse(JSONArray response);

    void onError(ANError anError);
}
