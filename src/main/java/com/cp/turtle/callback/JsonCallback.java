package com.cp.turtle.callback;

import com.google.gson.Gson;
import com.lzy.okgo.callback.AbsCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

/**
 * Callback that parses the response body with Gson into the type argument given where the
 * callback is created (new JsonCallback&lt;User_info&gt;() {...}). An empty body gives null.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final Gson GSON = new Gson();

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        // The object's class must name a concrete type directly, as in new
        // DialogCallback<User_info>(activity) {...}; a raw subclass throws ClassCastException
        // here.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        // string() consumes the body; it cannot be read again.
        return GSON.fromJson(body.string(), type);
    }
}
