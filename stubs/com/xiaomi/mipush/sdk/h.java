package com.xiaomi.mipush.sdk;

/**
 * Stand-in for the Xiaomi push SDK's message (obfuscated name h; the SDK is not served here).
 * c() is the message content.
 */
public class h {

    private final String content;

    public h(String content) {
        this.content = content;
    }

    public String c() {
        return content;
    }
}
