/*
 * Fetches and caches a PEM certificate per host. resolvePem is the entry point: it either answers
 * "NONE", returns a PEM cached in CertificateStore, or calls downloadPem. downloadPem puts the
 * MessageUtil-encoded host in an XML-like body with act=wm217, quotes it, and POSTs it over HTTPS
 * with a TLSv1.2 context to AppPreferences.getServiceUrl(). It takes the "pem" field of the first
 * array element in the reply and saves it under the host.
 */
package com.mivanor.sdk.network;

import android.content.Context;

import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.CertificateStore;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.mswipe.MessageUtil;
import sdk.mswipe.SdkLogger;

public class PemFetcher extends NetworkClient
{

    /**
     * Shown paths never return null. On a non-200 reply the placeholder body fails JSON parsing,
     * so parsePem yields "". That empty string is saved and returned, and resolvePem downloads
     * again on its next call.
     */
    public static String downloadPem(Context context, String url)
        throws IOException
    {
        String postData = "";
        String DECODED ="";

        SdkLogger.log("autopin", "fetching pem for " + url , true, true);

        try
        {
            // If encoding throws, DECODED stays empty and the request is still sent with an empty
            // <c> element.
            DECODED=MessageUtil.encode(url);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        postData = "<d act=wm217>" + "<a>" + "<c>"+DECODED+"</c>"
                + "<d>"
                + "</d>"
                + "</a>"
                + "<b>"
                + "<c>"
                + "</c>"
                + "</b>"
                + "</d>";
        // Quotes around the whole body make it a JSON string value, to match the application/json
        // content type.
        postData = "\"" + postData + "\"";
        String serviceUrl = AppPreferences.getServiceUrl();
        HttpsURLConnection con = (HttpsURLConnection)new URL(serviceUrl).openConnection();
        // If createTlsContext returned null, getSocketFactory throws NullPointerException here.
        con.setSSLSocketFactory(createTlsContext(context).getSocketFactory());
        con.setRequestMethod("POST");
        con.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
        con.setRequestProperty("Content-Type", "application/json");
        con.setDoInput(true);
        con.setDoOutput(true);
        // writeBytes sends only the low byte of each char.
        DataOutputStream dos = new DataOutputStream(con.getOutputStream());
        dos.writeBytes(postData);
        dos.flush();
        dos.close();
        int responseCode = con.getResponseCode();
        SdkLogger.log("com.mivanor.sdk.network", "\nSending 'POST' request to URL : " + serviceUrl, true, true);
        SdkLogger.log("com.mivanor.sdk.network", "Post parameters : \" + mPostData", true, true);
        SdkLogger.log("com.mivanor.sdk.network", "Response Code : " + responseCode, true, true);
        String response;
        // The body is read only on 200; any other code substitutes a fixed text that parsePem
        // cannot parse as JSON.
        if (responseCode == 200)
        {
            BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
            StringBuffer buffer = new StringBuffer();
            String line;
            try
            {
                // readLine drops line terminators, so the body is joined into one line.
                while ((line = reader.readLine()) != null)
                {
                    buffer.append(line);
                }
            }
            finally
            {
                reader.close();
                con.disconnect();
            }
            response = buffer.toString();
        }
        else
        {
            con.disconnect();
            response = "GET request not worked";
        }
        String pem =parsePem(response);
        SdkLogger.log("autopin", "Saving pem for host :" + url, true, true);
        new CertificateStore(context).saveCertificate(url, pem);


        return pem;
    }

    /**
     * Expects a JSON array whose first object has a "pem" string; a non-array, an empty array or a
     * missing key all give "".
     */
    private static String parsePem(String json_string) {

        String pem="";
        try {
            JSONArray response = new JSONArray(json_string);
            JSONObject json = response.getJSONObject(0);
            pem = json.getString("pem");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pem;
    }

    public static SSLContext createTlsContext(Context context) {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLSv1.2");
            // Passing three nulls selects the default key managers, trust managers and random
            // source; if either exception is caught, the method returns null.
            sslContext.init(null, null, null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch(KeyManagementException e) {
            e.printStackTrace();
        }
        return sslContext;
    }

    /**
     * With noKeyStore true this returns "NONE" without any lookup. Otherwise it uses the stored
     * PEM and downloads only when that is null or empty. It returns null if the download throws
     * IOException.
     */
    public static String resolvePem(Context context, boolean noKeyStore, String host)
    {


        SdkLogger.log("autopin", "pem check for host:" + host, true, true);
        String pem =null;
        if(noKeyStore) {
            pem = "NONE";
        }else {

          pem = new CertificateStore(context).getCertificate(host);

            if ((pem != null) && (!pem.isEmpty())) {
                SdkLogger.log("autopin", "Pem already present is DB", true, true);
            } else {

                SdkLogger.log("autopin", "pem is empty.", true, true);
                pem = null;
                try {
                    pem = downloadPem(context, host);

                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Null here only when downloadPem threw IOException.
                if (pem != null) {
                    SdkLogger.log("autopin", "Fetched pem length is:" + pem.length(), true, true);
                }
            }
        }


        return pem;
    }

    /**
     * Passes null to NetworkClient; callers use the static methods.
     */
    protected PemFetcher()
    {
        super(null);
    }
}
