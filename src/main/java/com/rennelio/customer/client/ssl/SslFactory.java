/*
 * Builds a TLS socket factory from optional trusted certificates and an optional client key store.
 * It sets the static trustManager too, so OkHttp can take it alongside the factory. Any failure is
 * rethrown as an IllegalStateException.
 */
package com.rennelio.customer.client.ssl;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Socket factories that trust the given certificates (none given: the system's), with an
 * optional client key store.
 */
public class SslFactory {
    /** The trust manager of the last factory made; OkHttp takes it beside the factory. */
    public static X509TrustManager trustManager;

    public static SSLSocketFactory createSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            // Null means no custom trust store; init(null) below then makes the factory fall back
            // to the system's trusted certificates.
            KeyStore trusted = null;
            if (certificates != null && certificates.length > 0) {
                trusted = KeyStore.getInstance(KeyStore.getDefaultType());
                trusted.load(null, null);
                CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
                for (int i = 0; i < certificates.length; i++) {
                    // Each certificate is stored under its array index as alias, "0", "1" and so
                    // on, and its stream is closed once read.
                    trusted.setCertificateEntry(Integer.toString(i), certificateFactory.generateCertificate(certificates[i]));
                    certificates[i].close();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trusted);
            // Only the first manager is used; it is also kept in the static field, replaced on
            // every call.
            trustManager = (X509TrustManager) trustManagerFactory.getTrustManagers()[0];

            KeyManager[] keyManagers = null;
            // The client key store is loaded only when both the BKS stream and its password are
            // given; the same password unlocks the store and its keys.
            if (bksFile != null && password != null) {
                KeyStore clientKeys = KeyStore.getInstance("BKS");
                clientKeys.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeys, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            }
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null keyManagers means no client certificate is offered; null randomness lets the
            // platform pick its default.
            sslContext.init(keyManagers, new TrustManager[]{trustManager}, null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            // Any checked failure, from a bad certificate to a wrong password, is wrapped, so
            // callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}
