package com.rennelio.customer.utils;

import android.util.Base64;

import org.json.JSONObject;

import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * STAND-IN: a Qiniu upload token is signed with the account's access and secret keys, which are
 * not in the tree. This makes a token of the same form (accessKey:sign:policy) with placeholder
 * keys, which only the stand-in server's upload accepts.
 */
public class QiniuToken {
    private static final String ACCESS_KEY = "ACCESS_KEY_PLACEHOLDER";
    private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

    public static String generateFileName() {
        return UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    /** A token for uploads into the bucket, valid for the given seconds. */
    public static String createUploadToken(int expiresSeconds, String bucket) {
        try {
            JSONObject policy = new JSONObject();
            policy.put("scope", bucket);
            policy.put("deadline", System.currentTimeMillis() / 1000 + expiresSeconds);
            int flags = Base64.URL_SAFE | Base64.NO_WRAP;
            String encodedPolicy = Base64.encodeToString(policy.toString().getBytes("UTF-8"), flags);
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA1"));
            String sign = Base64.encodeToString(mac.doFinal(encodedPolicy.getBytes("UTF-8")), flags);
            return ACCESS_KEY + ":" + sign + ":" + encodedPolicy;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
