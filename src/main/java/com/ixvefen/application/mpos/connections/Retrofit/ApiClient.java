package com.ixvefen.application.mpos.connections.Retrofit;

/**
 * The ApiService with the app headers and token refresh, as the screens that import this name use
 * it; the same client as ApiServiceFactory2.getClientAPIService.
 */
public class ApiClient {

    public static ApiService getClientAPIService() {
        return ApiServiceFactory2.getClientAPIService();
    }
}
