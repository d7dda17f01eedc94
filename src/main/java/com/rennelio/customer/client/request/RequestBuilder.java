/*
 * Base class holding the state that request builders share. Subclasses fill these fields through
 * fluent setters, and build turns them into an executable ApiRequest.
 */
package com.rennelio.customer.client.request;

import com.rennelio.customer.client.call.ApiRequest;
import com.rennelio.customer.client.converter.Converter;
import com.rennelio.customer.client.filter.Filter;

import java.util.Map;

public abstract class RequestBuilder {
    protected String url;
    protected Object tag;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    /**
     * Both subclasses store their path() argument here.
     */
    protected String contentType;
    protected Filter filter;
    protected Converter converter;

    public abstract RequestBuilder withFilter(Filter filter);
    public abstract ApiRequest build();


}
