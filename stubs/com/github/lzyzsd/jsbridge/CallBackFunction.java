package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's answer channel back to the page (the library is not served
 * here).
 */
public interface CallBackFunction {

    void onCallBack(String data);

}
