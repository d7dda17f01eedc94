/*
 * Wraps one built OkHttp request with its URL and an optional converter. Request builders create
 * it; the caller may chain converter() and then call execute, which signals onStart and hands this
 * object to the HttpClient singleton.
 */
package com.rennelio.customer.client.call;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.converter.Converter;

import okhttp3.Call;
import okhttp3.Request;

/**
 * One built request: the OkHttp request and what it was built from.
 */
public class ApiRequest {
    /**
     * Final and built once, so newCall and execute send the same request each time.
     */
    private final Request httpRequest;
    private final RequestInfo requestInfo;
    /**
     * Stays null unless converter() is called.
     */
    private Converter converter;

    public ApiRequest(Request httpRequest, String url) {
        this.httpRequest = httpRequest;
        this.requestInfo = new RequestInfo(url);
    }

    public Call newCall() {
        return HttpClient.getInstance().newCall(httpRequest);
    }

    public Request getHttpRequest() {
        return httpRequest;
    }

    public RequestInfo getRequestInfo() {
        return requestInfo;
    }

    /**
     * Returns this so the converter can be set in the same chain as build() and execute().
     */
    public ApiRequest converter(Converter converter) {
        this.converter = converter;
        return this;
    }

    public Converter getConverter() {
        return converter;
    }

    /**
     * onStart runs here, before the request is handed to HttpClient; a null callback skips it.
     */
    public void execute(ApiCallback callback) {
        if (callback != null) {
            callback.onStart(httpRequest);
        }
        HttpClient.getInstance().execute(this, callback);
    }

    public static class RequestInfo {
        private final String url;

        RequestInfo(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
