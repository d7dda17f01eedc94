package com.rennelio.customer.client.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;

/**
 * Callbacks of one request, all run on the main thread. responseType is the type argument of the
 * anonymous subclass (String for a raw callback). The default bodies hand on to the alias
 * callbacks onResponse/onError/onComplete that callers override.
 */
public abstract class ApiCallback<T> {
    public static ApiCallback DEFAULT = new ApiCallback() {
    };

    public Type responseType;

    public ApiCallback() {
        Type superclass = getClass().getGenericSuperclass();
        responseType = superclass instanceof ParameterizedType
                ? ((ParameterizedType) superclass).getActualTypeArguments()[0] : String.class;
    }

    public void onStart(Request request) {
    }

    public void onSuccess(Object response) {
        onResponse(response);
    }

    public void onFailure(Request request, Exception e) {
        onError(request, e);
    }

    public void onFinish() {
        onComplete();
    }

    public void onResponse(Object response) {
    }

    public void onError(Request request, Exception e) {
    }

    public void onComplete() {
    }
}
