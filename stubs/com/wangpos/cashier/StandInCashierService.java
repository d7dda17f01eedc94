package com.wangpos.cashier;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.e.a.a.IConsume;
import com.e.a.a.IConsumeCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Stand-in for the POS device's cashier app (a separate program on the device, reached by the action
 * com.wangpos.cashier.service.OUTER_INVOKE). It speaks IConsume's binder protocol and answers pay from
 * what it was given: a positive total_fee (cents) with an order number is charged, anything else fails.
 * The answer is the JSON {"errCode","errMsg","data"} the cashier helper hands back.
 */
public class StandInCashierService extends Service {

    private final IConsume.ConsumeStub binder = new IConsume.ConsumeStub() {
        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public void pay(Map data, IConsumeCallBack callBack) throws RemoteException {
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
