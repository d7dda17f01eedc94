package com.huawei.hms.api;

/**
 * Stand-in for the Huawei mobile services SDK's connection result (obfuscated name b_2; the SDK is
 * not served here). a() is the error code.
 */
public class b_2 {

    private final int errorCode;

    public b_2(int errorCode) {
        this.errorCode = errorCode;
    }

    public int a() {
        return errorCode;
    }
}
