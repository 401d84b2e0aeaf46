// Small replacement of okhttputils' HttpsUtils (com.zhy.http.okhttp), written from the app's callers: an SSL socket factory
// trusting the given certificates, or trusting every server when none can be read.
package com.zhy.http.okhttp.https;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpsUtils {
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public X509TrustManager trustManager;
    }

    public static SSLParams getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams params = new SSLParams();
        // When certificates can be read, only they are trusted here, whereas okhttputils checks
        // the system's default trust store first and falls back to the given certificates.
        X509TrustManager trustManager = trustManager(certificates);
        params.trustManager = trustManager != null ? trustManager : new TrustAll();
        try {
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers(bksFile, password), new TrustManager[]{params.trustManager}, null);
            params.sSLSocketFactory = context.getSocketFactory();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return params;
    }

    private static X509TrustManager trustManager(InputStream[] certificates) {
        if (certificates == null || certificates.length == 0) return null;
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
            store.load(null);
            int i = 0;
            for (InputStream in : certificates) {
                store.setCertificateEntry("cert" + i++, factory.generateCertificate(in));
                in.close();
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(store);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) return (X509TrustManager) tm;
            }
        } catch (Exception e) {
            // not X.509 certificates (e.g. a BKS keystore): the caller falls back to trusting all
        }
        return null;
    }

    private static KeyManager[] keyManagers(InputStream bksFile, String password) {
        if (bksFile == null || password == null) return null;
        try {
            KeyStore store = KeyStore.getInstance("BKS");
            store.load(bksFile, password.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, password.toCharArray());
            return kmf.getKeyManagers();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static class TrustAll implements X509TrustManager {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }
}
