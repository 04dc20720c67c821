/*
 * Supplies one process-wide OkHttpClient, built on first request with a 30 second connect timeout,
 * a five minute read timeout, and the socket factory and hostname verifier taken from
 * SSLSocketClient. getOkHttpClient checks the field again inside a lock on the class, so a second
 * thread arriving during construction does not build another client; later calls return the cached
 * instance without locking. A separate helper writes a byte array to ca.cer at the root of
 * external storage and replaces any file already there.
 */
package com.dorvonor.shop.http;

import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class OkHttpClientManager {

    private static OkHttpClient mOkHttpClient;
    public static final int CONTENT_TIME_OUT = 30 * 1000;
    /**
     * 5*60*1000 = 300000 ms, or five minutes; both constants are in milliseconds, matching the
     * TimeUnit passed in initClient.
     */
    public static final int READ_TIME_OUT = 5*60 * 1000;

    public static OkHttpClient getOkHttpClient() {
        if (null == mOkHttpClient) {
            synchronized (OkHttpClientManager.class) {
                if (null == mOkHttpClient) {
                    initClient();
                }
            }
        }

        return mOkHttpClient;
    }

    private static void  initClient(){
        System.out.println("initClient ");
        OkHttpClient.Builder builder =new OkHttpClient.Builder();
        builder.connectTimeout(CONTENT_TIME_OUT, TimeUnit.MILLISECONDS);
        builder.readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS);

        builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory());
        builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());

        mOkHttpClient = builder.build();
    }


    private static void createFileWithByte(byte[] bytes) {
        File file = new File(Environment.getExternalStorageDirectory(), "ca.cer");
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // Deleting and then recreating the file makes each call overwrite it rather than
            // append; any failure is printed and not passed on, so the caller gets no signal.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
