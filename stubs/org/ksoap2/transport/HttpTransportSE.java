// Stand-in for ksoap2 (org.ksoap2, not served): posts a SOAP envelope over HTTP(S) with HttpURLConnection and reads
// the response envelope back into it.
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpTransportSE {
    private final String url;
    private final int timeout;

    public HttpTransportSE(String url) {
        this(url, 20000);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void call(String soapAction, SoapEnvelope envelope) throws IOException {
        // Only a SoapSerializationEnvelope is accepted in this stub, and any other envelope fails
        // with an IOException; ksoap2's own transport writes any SoapEnvelope.
        if (!(envelope instanceof SoapSerializationEnvelope)) throw new IOException("unsupported envelope type");
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = env.toXml().getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "ksoap2-android/2.6.0+");
            if (envelope.version == SoapEnvelope.VER12) {
                connection.setRequestProperty("Content-Type", "application/soap+xml;charset=utf-8");
            } else {
                connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
                connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
            }
            connection.setRequestProperty("Connection", "close");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (in == null) throw new IOException("HTTP request failed, HTTP status: " + status);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream stream = in) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = stream.read(buffer)) != -1) body.write(buffer, 0, n);
            }
            if (status >= 400 && body.size() == 0) throw new IOException("HTTP request failed, HTTP status: " + status);
            env.parse(body.toByteArray());
        } finally {
            connection.disconnect();
        }
    }
}
