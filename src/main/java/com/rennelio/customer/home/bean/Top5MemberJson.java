/*
 * Builds the request JSON for member statistics from two general fields whose meaning depends on
 * the constructor used. The two-argument form fills first and second as start and end time, for
 * getHomeJson. The four-argument form uses them as type and scope and adds an owner number and a
 * page number, for getDetail.
 */
package com.rennelio.customer.home.bean;

import com.google.gson.JsonObject;

/**
 * 会员统计请求体：首页统计按时间段；明细按范围（ALL/TODAY/THIRTY）、归属（CUSTOMER/SHOP）、编号与页码
 */
public class Top5MemberJson {
    private String first;
    private String second;
    private String ownerNum;
    private String pageNum;

    public Top5MemberJson(String startTime, String endTime) {
        this.first = startTime;
        this.second = endTime;
    }

    public Top5MemberJson(String type, String scope, String ownerNum, String pageNum) {
        this.first = type;
        this.second = scope;
        this.ownerNum = ownerNum;
        this.pageNum = pageNum;
    }

    public String getHomeJson() {
        JsonObject json = new JsonObject();
        json.addProperty("startTime", first);
        json.addProperty("endTime", second);
        return json.toString();
    }

    public String getDetail() {
        JsonObject json = new JsonObject();
        json.addProperty("type", first);
        json.addProperty("scope", second);
        // ownerNum is sent under the key customerNum.
        json.addProperty("customerNum", ownerNum);
        json.addProperty("pageNum", pageNum);
        return json.toString();
    }
}
