/*
 * Callback that sends a result string back to the script function named by callback.
 */
package com.rennelio.customer.jsbridge;

import android.content.Context;

/**
 * 用结果回调js中的方法
 */
public interface ResultCallback
{

    void onResult(Context context, String callback, String result);

}
