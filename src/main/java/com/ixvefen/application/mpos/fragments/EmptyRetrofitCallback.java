/*
 * Retrofit callback for JSON responses that ignores both success and failure, for requests whose
 * result the caller does not need.
 */
package com.ixvefen.application.mpos.fragments;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class EmptyRetrofitCallback implements Callback<JsonObject> {

    @Override
    public void onFailure(Call<JsonObject> call, Throwable throwable) {
    }

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
    }
}
