/*
 * Base for handlers that answer calls from page script. handle stores the WebView and subscribes
 * the shared JsResultObserver. onResult stores the callback name and result in params and then
 * notifies observers, on the UI thread when the context is an Activity. Subclasses call
 * super.handle first, so the observer is subscribed before they produce a result.
 */
package com.rennelio.customer.jsbridge;

import android.app.Activity;
import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONException;

/**
 * js处理的基类
 */
public abstract class BaseJsHandler extends Observable implements JsHandler, ResultCallback
{
    /**
     * 要传递的参数
     */
    public Map<String, String> params;

    /**
     * js所在的WebView
     */
    public BridgeWebView webView;

    @Override
    public void handle(Context context, BridgeWebView webView, String paramJson) throws JSONException
    {
        this.webView = webView; // 保存WebView

        // Observable ignores an observer that is already registered, so repeated handle calls on
        // one instance notify it once per change.
        addObserver(JsResultObserver.getInstance()); // 注册观察者
    }

    @Override
    public void onResult(final Context context, String callback, String result)
    {
        Map<String, String> map = new HashMap<String, String>();
        map.put(callback, result);

        // params is replaced, not merged, so observers see only the latest callback-result pair.
        params = map;

        if (context instanceof Activity)
        { // 在UI线程中通知观察者
            ((Activity) context).runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // notifyObservers does nothing unless setChanged was called just before, so
                    // the two calls must stay together and in this order.
                    setChanged();
                    notifyObservers();
                }
            });
        }
        else
        {
            setChanged();
            notifyObservers();
        }
    }
}
