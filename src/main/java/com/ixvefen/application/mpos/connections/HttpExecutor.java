package com.ixvefen.application.mpos.connections;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * Runs ServerSync's GET requests. Android's platform keeps old org.apache.http connection classes that shadow the
 * Apache client's own, so the request is sent through HttpURLConnection and its answer handed back as an Apache
 * response. The caller reads the entity and consumes it, which closes the stream. The host is the one
 * HttpClient.redirect gives, so the mpos.server setting applies here too.
 */
public class HttpExecutor {

    public static HttpResponse execute(HttpRequestBase request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(HttpClient.redirect(request.getURI().toString())).openConnection();
        connection.setRequestMethod(request.getMethod());
        connection.setConnectTimeout(30000);
        connection.setReadTimeout(60000);
        for (Header header : request.getAllHeaders()) {
            connection.addRequestProperty(header.getName(), header.getValue());
        }
        int status = connection.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, status, connection.getResponseMessage());
        for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
            if (field.getKey() != null) {
                for (String value : field.getValue()) {
                    response.addHeader(field.getKey(), value);
                }
            }
        }
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream body = status < 400 ? connection.getInputStream() : connection.getErrorStream();
        entity.setContent(body != null ? body : new ByteArrayInputStream(new byte[0]));
        response.setEntity(entity);
        return response;
    }
}
