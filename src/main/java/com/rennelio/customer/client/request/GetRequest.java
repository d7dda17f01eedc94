/*
 * Fluent builder for GET calls. Setters store values in the inherited fields and return this.
 * build folds the headers map into the URL's query string, then creates an HttpGetRequest with the
 * chosen converter attached.
 */
package com.rennelio.customer.client.request;

import com.rennelio.customer.client.call.ApiRequest;
import com.rennelio.customer.client.call.HttpGetRequest;
import com.rennelio.customer.client.converter.Converter;
import com.rennelio.customer.client.filter.Filter;
import com.rennelio.customer.utils.LogUtils2;

import java.util.Map;

public class GetRequest extends RequestBuilder {

    @Override
    public RequestBuilder withFilter(Filter filter) {
        return setFilter(filter);
    }

    @Override
    public ApiRequest build() {
        // When headers exist, they become query parameters. The same map is also passed on to
        // HttpGetRequest.
        if (headers != null) {
            url = buildUrl(url, headers);
        }
        return new HttpGetRequest(url, tag, headers, params, contentType, filter).create().converter(converter);
    }

    protected String buildUrl(String url, Map<String, String> headers) {
        StringBuilder sb = new StringBuilder();
        // Uses "&" when the URL already has a query and "?" otherwise. A null url appends as the
        // text "null".
        sb.append(url + (url != null && url.contains("?") ? "&" : "?"));
        if (headers != null && !headers.isEmpty()) {
            for (String key : headers.keySet()) {
                // For example, "a/b" with {x=1, y=2} becomes "a/b?x=1&y=2&" before trimming, and
                // "a/b?z=0" becomes "a/b?z=0&x=1&y=2&". Values are appended as-is.
                sb.append(key).append("=").append(headers.get(key)).append("&");
            }
        }
        //删除末尾多余的&或?符号
        sb.deleteCharAt(sb.length()-1);

        // An empty map leaves only the separator, which the trim removes, so the URL comes back
        // unchanged.
        return sb.toString();
    }

    public GetRequest url(String url) {
        LogUtils2.info("All URL",url);
        this.url = url;
        return this;
    }

    public GetRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }


    public GetRequest path(String contentType) {
        // The path is kept in contentType.
        this.contentType = contentType;
        return this;
    }

    public GetRequest apiPath(String path) {
        return path(path);
    }

    public GetRequest converter(Converter converter) {
        this.converter = converter;
        return this;
    }

    public GetRequest setFilter(Filter filter) {
        this.filter = filter;
        return this;
    }
}
