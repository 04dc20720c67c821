/*
 * Two static getters that hand out the platform's default TLS objects unchanged. Nothing is cached
 * or configured here, so each call reads the current defaults.
 */
package com.dorvonor.shop.http;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS settings for OkHttpClientManager: the platform's own socket factory and host name check,
 * so certificates are verified as usual.
 */
public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }

    /**
     * This is the same default check that HttpsURLConnection itself applies.
     */
    public static HostnameVerifier getHostnameVerifier() {
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
