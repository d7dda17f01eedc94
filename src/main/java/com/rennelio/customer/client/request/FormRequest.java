/*
 * Builds a URL-encoded form POST from key/value pairs. The param methods fill a LinkedHashMap,
 * created on first use, and build turns it into a form body. A key mapped to null stays in the map
 * but is left out of the body.
 */
package com.rennelio.customer.client.request;

import com.rennelio.customer.client.call.ApiRequest;
import com.rennelio.customer.client.filter.Filter;
import com.rennelio.customer.utils.LogUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * A form POST of the params (application/x-www-form-urlencoded). A null value is left out.
 */
public class FormRequest extends RequestBuilder {

    @Override
    public RequestBuilder withFilter(Filter filter) {
        this.filter = filter;
        return this;
    }

    public FormRequest url(String url) {
        // Every URL set here is logged before it is stored.
        LogUtils2.info("All URL", url);
        this.url = url;
        return this;
    }

    public FormRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * The map must not be null. Values become text through String.valueOf, so 5 becomes "5"; a
     * null value stays null and is left out by build.
     */
    public FormRequest params(Map<String, ?> params) {
        for (Map.Entry<String, ?> param : params.entrySet()) {
            addParam(param.getKey(), param.getValue() == null ? null : String.valueOf(param.getValue()));
        }
        return this;
    }

    public FormRequest addParam(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        // Form fields keep insertion order; a repeated key replaces its value but keeps its first
        // position.
        params.put(key, value);
        return this;
    }

    @Override
    public ApiRequest build() {
        // With no params added, the POST still goes out with an empty form body.
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (param.getValue() != null) {
                    body.add(param.getKey(), param.getValue());
                }
            }
        }
        return new ApiRequest(new Request.Builder().url(url).tag(tag).post(body.build()).build(), url);
    }
}
