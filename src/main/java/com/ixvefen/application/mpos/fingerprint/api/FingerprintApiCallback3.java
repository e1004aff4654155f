/*
 * Retrofit callback passing every reply, with its listener, to FingerprintApi.handleResponse.
 */
package com.ixvefen.application.mpos.fingerprint.api;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FingerprintApiCallback3 implements Callback<JsonObject> {

    /**
     * Package-visible listener; if null, handleResponse logs a successful reply without calling
     * back.
     */
    FingerprintApi.Response response;

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        FingerprintApi.handleResponse(response, this.response);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }
}
