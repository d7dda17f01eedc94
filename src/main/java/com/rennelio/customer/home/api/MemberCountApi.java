/*
 * Requests member counts for a date range. Both public methods build a request body with
 * Top5MemberJson, then share postCount, which sends it as a JSON POST to a fixed host. The
 * response is parsed with a JsonConverter and passed to the caller's callback.
 */
package com.rennelio.customer.home.api;

import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.converter.JsonConverter;
import com.rennelio.customer.home.bean.Top5MemberJson;

public class MemberCountApi {
    private String homeCountPath = "/v1/member/count/home";
    private String detailCountPath = "/v1/member/count/detail";

    /**
     * Only the from and to values go into the body; getHomeJson serializes them.
     */
    public void getHomeCount(String from, String to, ApiCallback callback) {
        Top5MemberJson top5MemberJson = new Top5MemberJson(from, to);
        postCount(homeCountPath, top5MemberJson.getHomeJson(), callback);
    }

    public void getDetailCount(String from, String to, String customerNum, String memberType,
                               ApiCallback callback) {
        // The customer number and member type are added to the range, and getDetail produces the
        // body.
        Top5MemberJson top5MemberJson = new Top5MemberJson(from, to, customerNum, memberType);
        postCount(detailCountPath, top5MemberJson.getDetail(), callback);
    }

    /**
     * The path is used three times: after the fixed host in the URL, as the tag, and as the path.
     */
    private void postCount(String requestPath,String bodyJson,ApiCallback callback){
        String grandUrl = String.format("%s%s", "https://voucher.example", requestPath);
        HttpClient.postJson()
                .url(grandUrl)
                .tag(requestPath)
                .path(requestPath)
                .content(bodyJson)
                .converter(new JsonConverter())
                .build()
                .execute(callback);
    }
}
