package com.ixvefen.application.mpos.connections.Retrofit;

import com.ixvefen.application.mpos.connections.ApiUrls;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Puts the app's default request headers (ApiUrls.getHeadersWithContentType: the device and store
 * headers with a JSON Content-Type) on every request. Headers with no value are left out;
 * interceptors added later may replace any of them.
 */
public class DefaultRequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : ApiUrls.getHeadersWithContentType().entrySet()) {
            if (header.getKey() != null && header.getValue() != null) {
                builder.header(header.getKey(), header.getValue().trim());
            }
        }
        return chain.proceed(builder.build());
    }
}
