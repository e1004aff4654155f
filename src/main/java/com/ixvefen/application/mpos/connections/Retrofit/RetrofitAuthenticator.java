package com.ixvefen.application.mpos.connections.Retrofit;

import com.google.gson.JsonObject;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

/**
 * OkHttp calls this on an authentication challenge; returning null makes the call finish with that
 * challenge response.
 */
public class   RetrofitAuthenticator implements Authenticator {
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        ApiServiceFactory2.getAPIService();
        JsonObject departmentRequestLox = new JsonObject();
        // No retry request is built, so the failed request is not repeated
        return null;
    }
}
