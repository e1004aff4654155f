/*
 * Sends a fingerprint registration to the server and reports the outcome. registerUser queues an
 * asynchronous Retrofit call carrying the chain ID from preferences and the given JSON, and its
 * reply goes to handleResponse, which the package's callback classes also use.
 */
package com.ixvefen.application.mpos.fingerprint.api;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonObject;

import java.io.IOException;

import javax.annotation.Nullable;

import retrofit2.Call;
import retrofit2.Callback;

public class FingerprintApi {

    public static void registerUser(JsonObject gsonObject, @Nullable Response response) {
        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().registerFingrePrint(AppPreferences.getChainID(QBApp.getInstance()), gsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, retrofit2.Response<JsonObject> apiResponse) {
                handleResponse(apiResponse, response);
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {

            }
        });
    }

    static void handleResponse(retrofit2.Response<JsonObject> apiResponse, @Nullable Response response) {
        String logMessage = "";
        // onSuccess runs only for a 2xx reply with a non-null body and a non-null listener; error
        // replies are only logged with their body and HTTP code.
        if (apiResponse.isSuccessful() && apiResponse.body() != null) {
            logMessage = "Success: " + apiResponse.body();
            ErrorHelper.LogD("FingerprintApi", logMessage);
            if (response != null) {
                response.onSuccess();
            }
        } else {
            try {
                // Reading errorBody can throw IOException; the exception's message is then logged
                // instead.
                logMessage = "Error: " + (apiResponse.errorBody() != null ? apiResponse.errorBody().string() : "Error") + " errorCode: " + apiResponse.code();
                ErrorHelper.LogD("FingerprintApi", logMessage);
            } catch (IOException e) {
                logMessage = e.getMessage();
                ErrorHelper.LogD("Exception", logMessage);
            }
        }
    }

    public interface Response {
        void onSuccess();

    }
}
