package com.huawei.hms.support.api.b;

/**
 * Stand-in for the Huawei mobile services SDK's result callback (obfuscated name d_2; the SDK is
 * not served here).
 */
public interface d_2<T> {

    void a(T result);

}
