package com.wangpos.cashier;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.e.a.a.IConsume;
import com.e.a.a.IConsumeCallBack;
import com.rennelio.customer.conf.ServerSetting;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the POS device's cashier app (a separate program on the device, reached by the action
 * com.wangpos.cashier.service.OUTER_INVOKE). It speaks IConsume's binder protocol and answers pay from
 * what it was given: a positive total_fee (cents) with an order number is charged and reported to its notify_url
 * (through ServerSetting, as the device's backend would), anything else fails. The answer is the JSON
 * {"errCode","errMsg","data"} the cashier helper hands back; {@link #lastPay} shows what it was given.
 */
public class StandInCashierService extends Service {
    /** The last pay request, as given. */
    public static volatile Map lastPay;

    private final IConsume.ConsumeStub binder = new IConsume.ConsumeStub() {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void pay(Map data, IConsumeCallBack callBack) throws RemoteException {
            lastPay = data;
            String orderNo = (String) data.get("out_trade_no");
            String fee = (String) data.get("total_fee");
            long cents;
            try {
                cents = Long.parseLong(fee);
            } catch (NumberFormatException e) {
                cents = 0;
            }
            if (cents <= 0 || orderNo == null) {
                callBack.onFailure(result(-1, "金额错误", ""));
                return;
            }
            try {
                JSONObject trade = new JSONObject();
                trade.put("out_trade_no", orderNo);
                trade.put("total_fee", String.valueOf(cents));
                trade.put("trade_type", data.get("trade_type"));
                trade.put("trade_status", "SUCCESS");
                notifyPaid((String) data.get("notify_url"));
                callBack.onSuccess(result(0, "交易成功", trade.toString()));
            } catch (JSONException e) {
                callBack.onFailure(result(-1, e.getMessage(), ""));
            }
        }

        @Override
        public void refund(Map data, IConsumeCallBack callBack) throws RemoteException {
            callBack.onFailure(result(-1, "不支持", ""));
        }

        @Override
        public void query(Map data, IConsumeCallBack callBack) throws RemoteException {
            callBack.onFailure(result(-1, "不支持", ""));
        }

        @Override
        public void settle(Map data, IConsumeCallBack callBack) throws RemoteException {
            callBack.onFailure(result(-1, "不支持", ""));
        }

        @Override
        public void print(Map data, IConsumeCallBack callBack) throws RemoteException {
            callBack.onFailure(result(-1, "不支持", ""));
        }
    };

    /** POSTs status=SUCCESS to the order's notify address, off the caller's thread. */
    private static void notifyPaid(final String notifyUrl) {
        if (notifyUrl == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.redirect(notifyUrl)).openConnection();
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    c.getOutputStream().write("status=SUCCESS".getBytes("UTF-8"));
                    c.getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static String result(int errCode, String errMsg, String data) {
        try {
            return new JSONObject().put("errCode", errCode).put("errMsg", errMsg).put("data", data).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
