package com.rennelio.customer.client.call;

import com.rennelio.customer.client.filter.Filter;

import java.util.Map;

import okhttp3.Request;

/**
 * A GET of the url; the headers are already in its query.
 */
public class HttpGetRequest {
    private final String url;
    private final Object tag;

    public HttpGetRequest(String url, Object tag, Map<String, String> headers, Map<String, String> params, String contentType, Filter filter) {
        this.url = url;
        this.tag = tag;
    }

    public ApiRequest create() {
        return new ApiRequest(new Request.Builder().url(url).tag(tag).get().build(), url);
    }
}
