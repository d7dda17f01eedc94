package com.huawei.hms.support.api.push;

/**
 * Stand-in for the Huawei push token request's result (obfuscated name d_2; the SDK is not served
 * here). The token itself reaches the app through its PushReceiver.
 */
public class d_2 {
}
