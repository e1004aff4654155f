package com.ixvefen.application.mpos.connections;

import com.ixvefen.application.mpos.error.ErrorHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.apache.http.NameValuePair;

/**
 * Blocking POST and PUT calls for the legacy JSON tasks (ServerSync, FetchDataTask,
 * PostDataAsyncTask, SetupQueueBuster, SyncAdapter ...). Like ServerSync.getRequestForMap, each
 * call returns a map with one entry: the HTTP status code and the response body. When the call
 * cannot be made the entry is 404 with the exception message, so ErrorHelper.isResponseValid
 * reports it as failed.
 */
public class HttpClient {

    /**
     * System property that sends every request of the app (these calls, ServerSync and the
     * Retrofit clients) to another server, for example "http://127.0.0.1:8080". Its scheme, host
     * and port replace those of the URL the code built; the path and query stay.
     */
    public static final String SERVER_PROPERTY = "mpos.server";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static OkHttpClient client;

    static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Returns url with the scheme, host and port of the SERVER_PROPERTY server when that property
     * is set, else url unchanged.
     */
    public static String redirect(String url) {
        HttpUrl parsed = HttpUrl.parse(url);
        return parsed == null ? url : redirect(parsed).toString();
    }

    public static HttpUrl redirect(HttpUrl url) {
        String server = System.getProperty(SERVER_PROPERTY);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.parse(server);
        if (target == null) {
            return url;
        }
        return url.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build();
    }

    /**
     * POSTs params as a form when they are given, else json as the body.
     */
    public static HashMap<Integer, String> postRequestForMap(String url, List<? extends NameValuePair> params,
                                                             HashMap<String, String> headers, String json) {
        return execute("POST", url, body(params, json), headers);
    }

    /**
     * Same call as postRequestForMap; SyncAdapter sends its heartbeat through this one with the
     * content-type headers of ApiUrls.getHeadersWithContentType.
     */
    public static HashMap<Integer, String> postRequestForMapNew(String url, List<? extends NameValuePair> params,
                                                                HashMap<String, String> headers, String json) {
        return execute("POST", url, body(params, json), headers);
    }

    public static HashMap<Integer, String> putRequestForMap(String url, HashMap<String, String> headers, String json) {
        return execute("PUT", url, body(null, json), headers);
    }

    private static RequestBody body(List<? extends NameValuePair> params, String json) {
        if (params != null) {
            FormBody.Builder form = new FormBody.Builder();
            for (NameValuePair pair : params) {
                form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
            return form.build();
        }
        return RequestBody.create(JSON, json == null ? "" : json);
    }

    private static HashMap<Integer, String> execute(String method, String url, RequestBody body,
                                                    HashMap<String, String> headers) {
        HashMap<Integer, String> responseMap = new HashMap<>();
        try {
            Request.Builder builder = new Request.Builder().url(redirect(url)).method(method, body);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    // The licence-number header has no name until merchant login saves the number.
                    if (header.getValue() != null && !header.getKey().isEmpty()) {
                        builder.header(header.getKey(), header.getValue().trim());
                    }
                }
            }
            long time = System.currentTimeMillis();
            try (Response response = getClient().newCall(builder.build()).execute()) {
                ErrorHelper.LogI("URL DATA: ", "" + url);
                ErrorHelper.LogI("fetchhttp(); Response Time: ", (System.currentTimeMillis() - time) + "");
                responseMap.put(response.code(), response.body() == null ? "" : response.body().string());
            }
        } catch (IOException | RuntimeException e) {
            responseMap.clear();
            responseMap.put(404, "" + e.getMessage());
        }
        return responseMap;
    }
}
