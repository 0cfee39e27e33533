/*
 * Replacement for the OkGo library (com.lzy.okgo), written from the app's calls; not the real
 * library. Requests run on OkHttp 4.
 */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Request builder shared by GET and POST: url, tag and params; executes runs it on OkHttp's
 * dispatcher and hands the results to the callback on the main thread.
 *
 * @param <T> type of the parsed body
 * @param <R> the concrete request type, returned by the chained setters
 */
public abstract class Request<T, R extends Request> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String url;
    protected Object tag;
    /** Params in the order given; a key given again replaces its value. */
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected Request(String url) {
        this.url = url;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R params(String key, String value, boolean... isReplace) {
        // isReplace is ignored, so a repeated key always replaces its value; OkGo keeps both
        // values when isReplace is false.
        params.put(key, value);
        return (R) this;
    }

    public R params(String key, int value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    public R params(String key, double value, boolean... isReplace) {
        return params(key, String.valueOf(value), isReplace);
    }

    @SuppressWarnings("unchecked")
    public R params(Map<String, String> params, boolean... isReplace) {
        this.params.putAll(params);
        return (R) this;
    }

    /** Builds the OkHttp request from url, params and tag. */
    protected abstract okhttp3.Request generateRequest();

    /**
     * Calls onStart, enqueues the call, then delivers onSuccess (any HTTP answer whose body
     * converted) or onError (no answer, or the conversion threw), and onFinish. A call cancelled
     * by its tag gets only onFinish.
     */
    public void executes(final Callback<T> callback) {
        runOnMain(() -> callback.onStart(this));
        Call call = OkGo.getInstance().getOkHttpClient().newCall(generateRequest());
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(call, callback, Response.<T>error(call, null, e));
            }

            @Override
            public void onResponse(Call call, okhttp3.Response rawResponse) {
                Response<T> response;
                try {
                    T body = callback.convertResponse(rawResponse);
                    response = Response.success(body, call, rawResponse);
                } catch (Throwable e) {
                    deliverError(call, callback, Response.<T>error(call, rawResponse, e));
                    return;
                } finally {
                    rawResponse.close();
                }
                final Response<T> result = response;
                runOnMain(() -> {
                    callback.onSuccess(result);
                    callback.onFinish();
                });
            }
        });
    }

    private void deliverError(Call call, Callback<T> callback, Response<T> response) {
        runOnMain(() -> {
            if (!call.isCanceled()) {
                callback.onError(response);
            }
            callback.onFinish();
        });
    }

    private static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN.post(runnable);
        }
    }
}
