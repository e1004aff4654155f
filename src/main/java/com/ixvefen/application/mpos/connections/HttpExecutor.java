package com.ixvefen.application.mpos.connections;

import java.io.IOException;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * Runs ServerSync's GET requests on one shared Apache client. The caller reads the entity and
 * consumes it, which hands the connection back to the pool. The host is the one HttpClient.redirect
 * gives, so the mpos.server setting applies here too.
 */
public class HttpExecutor {

    private static CloseableHttpClient client;

    private static synchronized CloseableHttpClient getClient() {
        if (client == null) {
            client = HttpClientBuilder.create()
                    .setDefaultRequestConfig(RequestConfig.custom()
                            .setConnectTimeout(30000)
                            .setSocketTimeout(60000)
                            .build())
                    .setMaxConnPerRoute(8)
                    .build();
        }
        return client;
    }

    public static HttpResponse execute(HttpRequestBase request) throws IOException {
        request.setURI(URI.create(HttpClient.redirect(request.getURI().toString())));
        return getClient().execute(request);
    }
}
