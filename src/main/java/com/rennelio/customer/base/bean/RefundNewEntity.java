/*
 * Carries a callback name, a url, JSON parameters and a request string.
 */
package com.rennelio.customer.base.bean;

import com.google.gson.JsonObject;

public class RefundNewEntity {
    public String callBackName;
    public String url;
    public JsonObject parameter;
    public String request;
}
