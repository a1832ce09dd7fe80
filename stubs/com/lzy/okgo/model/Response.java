package com.lzy.okgo.model;

// Stand-in for OkGo's Response (com.lzy.okgo, not served). A network failure carries an exception;
// an HTTP status outside 2xx carries the code and message and no exception.

public class Response<T> {

    private T body;
    private int code = -1;
    private String message;
    private Throwable exception;

    public static <T> Response<T> success(T body, okhttp3.Response raw) {
        Response<T> r = new Response<>();
        r.body = body;
        r.code = raw.code();
        r.message = raw.message();
        return r;
    }

    public static <T> Response<T> error(okhttp3.Response raw, Throwable e) {
        Response<T> r = new Response<>();
        if (raw != null) {
            r.code = raw.code();
            r.message = raw.message();
        } else if (e != null) {
            r.message = e.getMessage();
        }
        r.exception = e;
        return r;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null && code >= 200 && code < 300;
    }
}
