package com.privomex.framework.okhttp.buidle;

import com.privomex.framework.okhttp.request.RequestCall;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Builds a form-encoded POST. Every setter changes this builder and returns it, so calls can be
 * chained or made one statement at a time.
 */
public class PostFormBuilder {
    private String url;
    private Object tag;
    private FormBody.Builder formBuilder = new FormBody.Builder();

    public PostFormBuilder url(String url) {
        this.url = url;
        return this;
    }

    /**
     * A null value is sent as an empty string.
     */
    public PostFormBuilder addParams(String key, String value) {
        formBuilder.add(key, value == null ? "" : value);
        return this;
    }

    public PostFormBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestCall build() {
        Request request = new Request.Builder()
                .url(url)
                .tag(tag)
                .post(formBuilder.build())
                .build();
        return new RequestCall(request);
    }
}
