package com.privomex.framework.okhttp;

import com.privomex.framework.okhttp.buidle.PostFormBuilder;

import okhttp3.OkHttpClient;

/**
 * Entry point for HTTP requests. One OkHttpClient is shared by every request.
 */
public class HttpUtil {
    private static HttpUtil instance;
    private OkHttpClient okHttpClient;

    private HttpUtil() {
        okHttpClient = new OkHttpClient();
    }

    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * Starts a new form-encoded POST request.
     */
    public PostFormBuilder post() {
        return new PostFormBuilder();
    }
}
