/*
 * Builds a TLS socket factory that accepts server chains only if they lead to certificates bundled
 * as app asset files, and installs it as the process-wide default for HttpsURLConnection. Each
 * public method parses two X.509 certificates from assets into an in-memory key store, derives
 * trust managers from that store and initialises a TLS SSLContext with them. The two methods
 * differ only in which asset files they read and whether expiry dates are printed. A caught
 * exception is printed, and the default factory is then left as it was.
 */
package com.net.ssl;

import android.content.Context;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Enumeration;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL验证
 */
public class SslHelper {
    /**
     * Filled with a single TrustAllManager on the first call to either method and kept for later
     * calls.
     */
    private static TrustManager[] trustManagers = null;

    /**
     * Accepts servers whose chains lead to either of two asset certificates; endUrl and uriStr are
     * joined in that order to form the URL that is opened.
     */
    public static void allowAllSSL(Context context, String uriStr, String endUrl) {
        if (null == trustManagers) {
            trustManagers = new TrustManager[]{new TrustAllManager()};
        }
        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String arg0, SSLSession arg1) {
                return true;
            }
        };
        try {
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            Certificate ca = null;
            Certificate caNew = null;
            InputStream caInput = new BufferedInputStream(context.getAssets()
                    .open("mpos_prod_2019_2021.crt"));
            BufferedInputStream inputStreamNew = new BufferedInputStream(context.getAssets()
                    .open("indiatransact_2021_2022.crt"));
            try {
                // Each call reads one certificate from its stream; a malformed file throws
                // CertificateException, which the outer catch prints.
                ca = cerFactory.generateCertificate(caInput);
                caNew = cerFactory.generateCertificate(inputStreamNew);
                System.out.println("ca="
                        + ((java.security.cert.X509Certificate) ca).getSubjectDN());
            } finally {
                // Runs whether or not parsing succeeded, so both asset streams are closed once
                // both were opened.
                caInput.close();
                inputStreamNew.close();
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream creates an empty key store; a key store must be loaded
            // before entries can be added.
            keyStore.load(null, null);
            // The two aliases must differ, because setting an entry under an existing alias
            // replaces the earlier certificate.
            keyStore.setCertificateEntry("ca", ca);
            keyStore.setCertificateEntry("ca_new", caNew);
            // Prints the expiry date of each X.509 entry, which here covers both certificates.
            Enumeration<?> enu = keyStore.aliases();
            while (enu.hasMoreElements()) {
                String alias = (String) enu.nextElement();
                Certificate cert = keyStore.getCertificate(alias);
                if (cert.getType().equals("X.509")) {
                    System.out.println(alias + " expires "
                            + ((X509Certificate) cert).getNotAfter());
                }
            }
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The resulting trust managers accept a server chain only if it leads to one of the
            // key store's certificates.
            tmf.init(keyStore);
            SSLContext sc = SSLContext.getInstance("TLS");
            // Null key managers means no client certificate is offered; null SecureRandom lets the
            // platform choose its default source.
            sc.init(null, tmf.getTrustManagers(), null);
            URL console = new URL(endUrl + uriStr);
            HttpsURLConnection conn = (HttpsURLConnection) console.openConnection();
            // This is process-wide: HttpsURLConnection objects created after this call use the new
            // factory, whatever URL they open.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException | CertificateException
                | KeyStoreException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same steps as allowAllSSL but reads one AGS partner asset through two streams, so both
     * aliases hold the same certificate, and no expiry dates are printed.
     */
    public static void allowAGSPartnerSSL(Context context, String uriStr, String endUrl) {
        if (null == trustManagers) {
            trustManagers = new TrustManager[]{new TrustAllManager()};
        }

        HostnameVerifier hostnameVerifier = new HostnameVerifier() {
            @Override
            public boolean verify(String arg0, SSLSession arg1) {
                return true;
            }
        };

        try {
            CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
            Certificate ca = null;
            Certificate caNew = null;
            InputStream caInput = new BufferedInputStream(context.getAssets().open("agspartner_prod_new_2020_2022.crt"));
            BufferedInputStream inputStreamNew = new BufferedInputStream(context.getAssets().open("agspartner_prod_new_2020_2022.crt"));
            try {
                ca = cerFactory.generateCertificate(caInput);
                caNew = cerFactory.generateCertificate(inputStreamNew);
                System.out.println("ca=" + ((X509Certificate) ca).getSubjectDN());

            } finally {
                caInput.close();
                inputStreamNew.close();
            }

            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            // Each call builds its own key store, so this alias name does not interact with the
            // ones set in allowAllSSL.
            keyStore.setCertificateEntry("caNew", caNew);
            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            tmf.init(keyStore);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, tmf.getTrustManagers(), null);
            URL console = new URL(endUrl + uriStr);
            HttpsURLConnection conn = (HttpsURLConnection) console.openConnection();
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        } catch (NoSuchAlgorithmException | KeyManagementException | CertificateException
                | KeyStoreException | IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * An X509TrustManager whose client and server checks never throw, so they accept any chain,
     * and which reports no accepted issuers.
     */
    public static class TrustAllManager implements X509TrustManager {
        /**
         * One shared empty array, returned on every getAcceptedIssuers call.
         */
        private static final X509Certificate[] acceptedIssuers = new X509Certificate[]{};

        @Override
        public void checkClientTrusted(X509Certificate[] arg0, String arg1) {

        }

        @Override
        public void checkServerTrusted(X509Certificate[] arg0, String arg1) {

        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return acceptedIssuers;
        }
    }
}
