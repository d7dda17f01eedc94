/*
 * Builds a JSON POST request whose headers come from the given map. create copies the headers into
 * an OkHttp header set and wraps the finished request in an ApiRequest.
 */
package com.rennelio.customer.client.call;

import com.rennelio.customer.client.filter.Filter;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * A POST with a JSON body, carrying the headers.
 */
public class HttpJsonRequest {
    /**
     * Every body is sent as UTF-8 JSON.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final String url;
    private final Object tag;
    private final Map<String, String> headers;
    private final String json;

    public HttpJsonRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params, String json, String contentType, Filter filter) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.json = json;
    }

    public ApiRequest create() {
        // The JSON header may hold non-ASCII text, which OkHttp's checked add() refuses.
        Headers.Builder headerBuilder = new Headers.Builder();
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                // A null header value is sent as an empty string rather than dropped.
                headerBuilder.addUnsafeNonAscii(header.getKey(), header.getValue() == null ? "" : header.getValue());
            }
        }
        // A null json string gives an empty body, still posted with the JSON content type.
        return new ApiRequest(new Request.Builder().url(url).tag(tag).headers(headerBuilder.build())
                .post(RequestBody.create(JSON, json == null ? "" : json)).build(), url);
    }
}
