package com.rennelio.customer.base.bean;

import com.google.gson.JsonObject;

/**
 * A page's request to be sent for it: method ("GET"/"POST") in request, the body kind flag in
 * tokenVerfication, the parameters as JSON.
 */
public class HttpProxy {
    public String callBackName;
    public String url;
    public JsonObject parameter;
    public String request;
    public String tokenVerfication;
    public boolean isPos;
}
