package com.rennelio.customer.client;

import java.security.MessageDigest;

/**
 * Request and answer signatures: the MD5 hex digest of a text (the server's hash is not in the
 * tree; MD5 is assumed).
 */
public class SignHelper {

    public static String sign(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The signature of "secretKey=<secret>&timestamp=<millis>". */
    public static String sign(String secret, long millis) {
        return sign(String.format("%s=%s&%s=%s", "secretKey", secret, "timestamp", millis));
    }
}
