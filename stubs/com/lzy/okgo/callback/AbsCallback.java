/*
 * Replacement for the OkGo library (com.lzy.okgo), written from the app's calls; not the real
 * library. Requests run on OkHttp 4.
 */
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback with empty onStart and onFinish and an onError that logs the failure; subclasses give
 * onSuccess and convertResponse.
 */
public abstract class AbsCallback<T> implements Callback<T> {

    @Override
    public void onStart(Request<T, ? extends Request> request) {
    }

    @Override
    public void onError(Response<T> response) {
        Log.w("OkGo", "request failed: " + response.message(), response.getException());
    }

    @Override
    public void onFinish() {
    }
}
