/*
 * Builds a payment QR code whose URL carries a state string, shows it in QrCodeView, then reports
 * the state key, pay number and amount through PayOrderApi. The state key is taken once in the
 * constructor, so every code shown by one presenter shares it.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import android.graphics.Bitmap;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.api.PayOrderApi;
import com.rennelio.customer.home.view.QrCodeView;
import com.rennelio.customer.utils.NetworkUtils;
import com.rennelio.customer.utils.SpUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class QrCodePresenter {

    String stateKey="";

    QrCodeView view;

    PayOrderApi api;

    public QrCodePresenter(QrCodeView view) {
        this.view=view;
        stateKey= NetworkUtils.getNetworkKey();
        this.api=new PayOrderApi();
    }

    public void showQrCode(String shopId,String amount) {
        String payNumber = "";
        if (DlbApplication.isInForeground()) {
            // In the foreground the pay number is the stored CustomerPayNumber preference;
            // otherwise it is the device name.
            payNumber = SpUtils.getString(DlbApplication.getInstance(), "CustomerPayNumber", "");
        } else {
            payNumber = DlbApplication.getInstance().getDeviceName();
        }
        StringBuilder content = new StringBuilder();
        content.append("https://order.example").append("/active/c?state=");
        StringBuilder state = new StringBuilder();
        // State has five pipe-separated fields: key, pay number, shop id, then the fixed N and
        // APP. For key K, number P and shop 12 it reads K|P|12|N|APP, encoded to
        // K%7CP%7C12%7CN%7CAPP.
        state.append(stateKey).append("|").append(payNumber).append("|").append(shopId)
                .append("|").append("N").append("|").append("APP");
        try {
            String enc = URLEncoder.encode(state.toString(), "UTF-8");
            content.append(enc);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        Bitmap bitmap = NetworkUtils.createQrBitmap(content.toString());
        if (bitmap == null) {
            view.showToastInfo("二维码生成失败！");
            return;
        } else {
            view.setImageBitmap(bitmap);
            // The save request is sent only after the bitmap is shown; a failed bitmap skips it.
            saveQrCode(stateKey, payNumber,amount);
        }
    }


    private void saveQrCode(String stateKey, String number,String amount) {
        // Only a transport error reaches the view; any response, successful or not, changes
        // nothing.
        api.emptyAction(stateKey, number,amount,new ApiCallback<String>() {

            @Override
            public void onError(Request call, Exception e) {
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onResponse(Object s) {

            }
        });
    }
}
