/*
 * Fluent builder for JSON POST calls. content keeps the raw JSON and also stores it under the
 * "Json" key of the headers map. jsonContent instead replaces the whole map with the JSON's
 * top-level fields as strings. build passes url, headers, params, the JSON text and the path to
 * HttpJsonRequest.
 */
package com.rennelio.customer.client.request;

import com.rennelio.customer.client.call.ApiRequest;
import com.rennelio.customer.client.call.HttpJsonRequest;
import com.rennelio.customer.client.converter.Converter;
import com.rennelio.customer.client.filter.Filter;
import com.rennelio.customer.utils.LogUtils2;

import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

public class JsonRequest extends RequestBuilder {
    protected String json;

    private final String jsonKey = "Json";

    @Override
    public RequestBuilder withFilter(Filter filter) {
        return setFilter(filter);
    }

    public JsonRequest content(String json) {
        this.json = json;

        // The map is created lazily as a LinkedHashMap, so entries keep their insertion order.
        // Repeated calls overwrite the single "Json" entry.
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(jsonKey, json);
        return this;
    }

    public JsonRequest jsonContent(String headerJson) throws Exception{
        this.json = headerJson;
        if(headers == null){
            headers = new LinkedHashMap<>();
        }
        // This replaces every header added before, including the "Json" entry from content. If
        // both methods are used, call jsonContent first.
        headers = parseJsonToMap(headerJson);

        return this;
    }

    @Override
    public ApiRequest build() {

        return new HttpJsonRequest(url, tag, headers, params, json, contentType, filter).create().converter(converter);
    }

    public JsonRequest url(String url) {
        LogUtils2.info("All URL",url);
        this.url = url;
        return this;
    }

    public JsonRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public JsonRequest path(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public JsonRequest apiPath(String path) {
        return path(path);
    }

    public JsonRequest converter(Converter converter) {
        this.converter = converter;
        return this;
    }

    public JsonRequest setFilter(Filter filter) {
        this.filter = filter;
        return this;
    }

    /**
     * 将json字符串转成map
     */
    public LinkedHashMap parseJsonToMap(String str) throws Exception{

        // Invalid JSON throws JSONException, which the Exception clause passes to the caller.
        JSONObject json = new JSONObject(str);
        Iterator<String> iterator = json.keys();
        LinkedHashMap<String,String> map = new LinkedHashMap<>();
        String key;
        String value;
        while (iterator.hasNext()){
            key = iterator.next();
            // getString turns every value into text. For example, {"a":1,"b":{"c":2}} maps to
            // a="1" and b="{\"c\":2}", and a JSON null becomes "null".
            value = json.getString(key);
            map.put(key,value);
        }
        return map;
    }
}
