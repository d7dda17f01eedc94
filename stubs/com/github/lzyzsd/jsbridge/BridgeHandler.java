package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library's page-call handler (the library is not served here).
 * A page calls a handler by name with a data string; the handler answers through the function.
 */
public interface BridgeHandler {

    void handler(String data, CallBackFunction function);

}
