/*
 * Handles the page's card-type choice. It reads cardType from the JSON and tells the listener
 * whether anything other than "qr" was chosen. It then stores the value under
 * AppConstants.cardTypeClickKey, where ParamsHandler reads it back for the cardType key.
 */
package com.rennelio.customer.jshandler;

import android.content.Context;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.base.bean.CardTypeEnity;
import com.rennelio.customer.jsbridge.BaseJsHandler;
import com.rennelio.customer.utils.SpUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;

/*
 * 点击刷卡扫码
 */
public class CardTypeHandler extends BaseJsHandler {
    public CardTypeListener listener;

    @Override
    public void handle(Context context, BridgeWebView webView, String paramJson) throws JSONException {
        super.handle(context, webView, paramJson);

        Gson gson = new GsonBuilder().create();
        CardTypeEnity cardTypeEnity = gson.fromJson(paramJson, CardTypeEnity.class);
        // The listener must be set through setListener, and cardType must be present, before this
        // event fires. isShow is true for every value except "qr", e.g. "swipe" gives true.
        listener.onCardTypeChanged(!cardTypeEnity.cardType.equals("qr"), cardTypeEnity.cardType);

        SpUtils.saveString(context, AppConstants.cardTypeClickKey, cardTypeEnity.cardType);
    }

    public void setListener(CardTypeListener cardTypeListener)
    {
        listener = cardTypeListener;
    }

    public interface CardTypeListener
    {
        void onCardTypeChanged(boolean isShow, String cardType);
    }
}
