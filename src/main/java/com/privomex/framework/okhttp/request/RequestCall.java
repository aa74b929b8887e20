/*
 * Sends one built OkHttp request on the shared client from HttpUtil and routes every outcome to a
 * Callback. A handler bound to the main looper carries onBefore, onResponse, onError and onAfter
 * to the main thread, while parseNetworkResponse runs on OkHttp's worker thread. A non-2xx code is
 * turned into an IOException, so it ends in onError just like a network failure.
 */
package com.privomex.framework.okhttp.request;

import android.os.Handler;
import android.os.Looper;

import com.privomex.framework.okhttp.HttpUtil;
import com.privomex.framework.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request, sent asynchronously by execute.
 */
public class RequestCall {
    private Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    /**
     * Calls onBefore, then enqueues the request. The response is parsed on OkHttp's thread, and
     * onResponse or onError, followed by onAfter, is posted to the main thread.
     */
    public void execute(final Callback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        // On the main thread onBefore runs at once, before the request is queued; from any other
        // thread it is posted, so it may run after the call has already started.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(request);
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
        }
        HttpUtil.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(handler, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // For example, a 404 reaches onError as "request failed, response code is 404"
                    // and never reaches parseNetworkResponse.
                    if (!response.isSuccessful()) {
                        throw new IOException("request failed, response code is " + response.code());
                    }
                    final Object result = callback.parseNetworkResponse(response);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                callback.onResponse(result);
                            } finally {
                                callback.onAfter();
                            }
                        }
                    });
                } catch (Exception e) {
                    sendError(handler, callback, call, e);
                } finally {
                    // The response is closed here, before the posted onResponse runs, so
                    // parseNetworkResponse must read everything it needs from the body before
                    // returning.
                    response.close();
                }
            }
        });
    }

    private void sendError(Handler handler, final Callback callback, final Call call,
                           final Exception e) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    callback.onError(call, e);
                } finally {
                    callback.onAfter();
                }
            }
        });
    }
}
