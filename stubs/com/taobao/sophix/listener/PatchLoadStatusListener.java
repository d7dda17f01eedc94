package com.taobao.sophix.listener;

/**
 * Stand-in for the hot-patch SDK's load-status listener (the SDK is not served here).
 */
public interface PatchLoadStatusListener {

    void onLoad(int mode, int code, String info, int handlePatchVersion);

}
