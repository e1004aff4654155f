package com.ixvefen.application.mpos.connections.Retrofit;

import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit instances behind ApiServiceFactory2; every Retrofit call of the app goes
 * through one of these. All of them pass each request through HttpClient.redirect, so the
 * mpos.server setting points them at another host. The header clients add ApiUrls.getHeaders (the
 * bearer token and the store, chain and device values kept in AppPreferences), read anew for each
 * request, and refresh the token on a 401 through TokenAuthenticator.
 */
public class RetrofitClients {

    private static Interceptor redirect() {
        return chain -> {
            Request request = chain.request();
            return chain.proceed(request.newBuilder().url(HttpClient.redirect(request.url())).build());
        };
    }

    /**
     * extra headers, such as the paging ones, are added after the ApiUrls headers.
     */
    private static Interceptor headers(final Map<String, String> extra) {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            HashMap<String, String> headers = ApiUrls.getHeaders();
            if (extra != null) {
                headers.putAll(extra);
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // The licence-number header has no name until merchant login saves the number.
                if (header.getValue() != null && !header.getKey().isEmpty()) {
                    builder.header(header.getKey(), header.getValue().trim());
                }
            }
            builder.header("Content-Type", "application/json");
            return chain.proceed(builder.build());
        };
    }

    private static OkHttpClient.Builder plain() {
        return new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(redirect());
    }

    private static OkHttpClient.Builder withHeader(Map<String, String> extra) {
        return plain()
                .addInterceptor(headers(extra))
                .addInterceptor(new LoggingInterceptor())
                .authenticator(new TokenAuthenticator());
    }

    private static Retrofit build(String baseUrl, OkHttpClient client, boolean rxJava) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(GsonFactory.getGson()));
        if (rxJava) {
            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
        }
        return builder.build();
    }

    private static Map<String, String> paging(int page, int limit) {
        Map<String, String> extra = new HashMap<>();
        // The same header names SetupQueueBuster and ImageDownloadService send for paged downloads.
        extra.put("offset", "" + page);
        extra.put("limit", "" + limit);
        return extra;
    }

    /**
     * No app headers: used for the token request itself and for outside services.
     */
    public static Retrofit getClientNormal(String baseUrl) {
        return build(baseUrl, plain().build(), false);
    }

    /**
     * The app headers without the token refresh.
     */
    public static Retrofit getClientBasicInfo(String baseUrl) {
        return build(baseUrl, plain().addInterceptor(headers(null)).build(), false);
    }

    public static Retrofit getClientWithHeader(String baseUrl) {
        return build(baseUrl, withHeader(null).build(), false);
    }

    /**
     * For the ApiService methods that return RxJava types. No caller passes forDayClosed true,
     * and the client is the same either way.
     */
    public static Retrofit getClientWithHeaderRxJava(String baseUrl, boolean forDayClosed) {
        return build(baseUrl, withHeader(null).build(), true);
    }

    public static Retrofit getClientWithHeaderForProducts(String baseUrl, int page, int limit) {
        return build(baseUrl, withHeader(paging(page, limit)).build(), false);
    }

    public static Retrofit getClientWithHeaderForCustomerApp(String baseUrl, int page, int limit) {
        return build(baseUrl, withHeader(paging(page, limit)).build(), false);
    }

    public static Retrofit getClientForMswipe(String baseUrl) {
        return build(baseUrl, plain().build(), false);
    }

    public static Retrofit getClientForMswipeForLogin(String baseUrl) {
        return build(baseUrl, plain().build(), false);
    }

    /**
     * The code names no separate host for the iMark, FonePay and Pine Labs dynamic QR calls, so
     * their relative paths go to the app's server (ApiUrls.serverpath).
     */
    public static Retrofit getImarkDqrClient() {
        return build(ApiUrls.serverpath(), withHeader(null).build(), false);
    }

    public static Retrofit getFonePayClient() {
        return build(ApiUrls.serverpath(), withHeader(null).build(), false);
    }

    public static Retrofit getPineLabDynamicQr() {
        return build(ApiUrls.serverpath(), withHeader(null).build(), false);
    }
}
