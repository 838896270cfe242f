/*
 * Builds a TLS socket factory that trusts only the X.509 certificates passed in. When a BKS
 * keystore is given, it also adds a client key. A failure at any step comes out as an
 * IllegalStateException wrapping the cause.
 */
package com.zaltano.chcredit.sdk.util;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpsUtils {

    /**
     * 只信任给定证书的 SSLSocketFactory；bksFile 不为空时同时带上客户端证书
     */
    public static SSLSocketFactory getSslSocketFactory(InputStream[] certificates, InputStream bksFile, String password) {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null gives an empty store, so only the certificates added below are
            // trusted.
            trustStore.load(null);
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            int index = 0;
            for (InputStream certificate : certificates) {
                // Each alias is the certificate's position (0, 1, 2 and so on), so every stream
                // gets its own entry.
                trustStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(certificate));
                certificate.close();
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(trustStore);

            KeyManager[] keyManagers = null;
            if (bksFile != null) {
                KeyStore clientKeyStore = KeyStore.getInstance("BKS");
                // One password opens both the keystore and its keys. A null password throws here
                // and comes out as an IllegalStateException.
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                keyManagers = keyManagerFactory.getKeyManagers();
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Without bksFile the key managers are null, and SSLContext then uses the provider's
            // default.
            sslContext.init(keyManagers, trustManagerFactory.getTrustManagers(), null);
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

}
