/*
 * Replacement for the OkGo library (com.lzy.okgo), written from the app's calls; not the real
 * library. Requests run on OkHttp 4.
 */
package com.lzy.okgo.model;

import okhttp3.Call;

/**
 * Result handed to a callback: the converted body, the HTTP answer (when there was one) and the
 * failure (when there was one). Fields are transient so Gson leaves them alone when a body type
 * itself names this class.
 */
public final class Response<T> {

    private transient T body;
    private transient Throwable exception;
    private transient okhttp3.Response rawResponse;

    private Response() {
    }

    /**
     * This stub does not keep call; OkGo's Response holds it as the raw call.
     */
    public static <T> Response<T> success(T body, Call call, okhttp3.Response rawResponse) {
        Response<T> response = new Response<>();
        response.body = body;
        response.rawResponse = rawResponse;
        return response;
    }

    public static <T> Response<T> error(Call call, okhttp3.Response rawResponse, Throwable exception) {
        Response<T> response = new Response<>();
        response.rawResponse = rawResponse;
        response.exception = exception;
        return response;
    }

    /** HTTP status code, or -1 when no answer came. */
    public int code() {
        return rawResponse == null ? -1 : rawResponse.code();
    }

    /** HTTP status message, or the failure's message when no answer came. */
    public String message() {
        if (rawResponse != null) {
            return rawResponse.message();
        }
        return exception == null ? null : exception.getMessage();
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String toString() {
        return "Response{code=" + code() + ", body=" + body + ", exception=" + exception + '}';
    }
}
