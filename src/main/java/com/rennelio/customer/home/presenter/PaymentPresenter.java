/*
 * Runs two payment flows for a cashier screen. In the scan flow, submitAuthCode creates an order
 * for a scanned payment code and then polls it through pollHandler. A stateTimeout tick counts
 * remainingPolls down once per second, while stateQuerying messages call queryOrderStatus until
 * the order succeeds or fails or the count runs out. These paths end in stopPollingWithMessage,
 * which clears the queue and posts stateIdle. In the POS flow, submitPayment validates the keypad
 * amount, createPosOrder registers an order and startPayment hands it to CashierHelper, with
 * PosPayInfo events posted on EventBus before and after.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.weipass.a.a.b.w;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.bean.PosPayInfo;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.home.api.PayOrderApi;
import com.rennelio.customer.home.bean.OrderInfo;
import com.rennelio.customer.home.bean.PosDeviceInfo;
import com.rennelio.customer.home.bean.PosOrderInfo;
import com.rennelio.customer.home.view.GatherView;
import com.rennelio.customer.utils.DateFormatUtils;
import com.rennelio.customer.utils.DeviceUtils;
import com.rennelio.customer.utils.LogUtils;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.NetworkUtils;
import com.rennelio.customer.utils.SpUtils;
import com.e.a.a.CashierHelper;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收款 Presenter：创建订单并轮询支付结果
 */
public class PaymentPresenter implements CashierHelper.ResultCallback {
    /**
     * 订单的积极状态查询次数
     */
    private final int maxPollCount = 35;
    /**
     * Decremented once per stateTimeout tick and reset to maxPollCount whenever polling stops or a
     * new order starts. With 35 and 1000 ms, the timeout fires about 35 s after order creation.
     */
    private int remainingPolls = maxPollCount;
    /**
     * Interval of the timeout tick and base for dialog delays: ×3 (3000 ms) on timeout, ×4 (4000
     * ms) on failed queries.
     */
    private int retryDelayMs = 1000;

    /* 轮询消息类型 */
    private final int stateIdle = 0;
    /**
     * stateQuerying messages carry the amount and serial number in their Bundle under "pay_amount"
     * and "pay_serial_no".
     */
    private final int stateQuerying = 1;
    /**
     * stateTimeout messages reschedule themselves to form the countdown tick.
     */
    private final int stateTimeout = 2;

    GatherView view;
    /**
     * Holds every payment code submitted; this class never removes entries, so each code is
     * accepted once per presenter lifetime.
     */
    List<String> authCodes;
    PayOrderApi orderService;
    /**
     * Parsed once at construction; its snCode is sent with every POS order.
     */
    PosDeviceInfo deviceInfo;

    public PaymentPresenter(GatherView gatherView) {
        view = gatherView;
        authCodes = new ArrayList<>();
        orderService = new PayOrderApi();
        // The string returned by w.c().b() is read by Gson as JSON and mapped onto PosDeviceInfo.
        String userInfo = w.c().b();
        deviceInfo = new Gson().fromJson(userInfo, PosDeviceInfo.class);
    }

    /**
     * 扫码付款结果查询
     */
    @SuppressLint("HandlerLeak")
    Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the Looper of the thread that builds the presenter,
            // so every message below and the view calls it makes run on that thread.
            switch (msg.what) {
                case stateIdle://结束，隐藏进度
                    view.hideProgress();
                    break;
                case stateQuerying://查询支付结果状态
                    // Once the countdown reaches 0, a querying message that is still queued is
                    // dropped without a request.
                    if (remainingPolls > 0) {
                        Bundle params = msg.getData();
                        String amount = params.getString("pay_amount");
                        String orderNo = params.getString("pay_serial_no");
                        queryOrderStatus(amount, orderNo);
                    }
                    break;
                case stateTimeout://超时倒计时
                    // Example: the first tick arrives right after order creation with 35 left.
                    // After 35 ticks, one second apart, the count is 0 and the next tick takes the
                    // else branch. If no progress is showing then, the tick loop simply ends.
                    if (remainingPolls > 0) {
                        remainingPolls--;
                        pollHandler.sendEmptyMessageDelayed(stateTimeout, retryDelayMs);
                    } else if (view.isProgressShowing()) {
                        stopPollingWithMessage("订单超时，请到订单管理查看支付结果", retryDelayMs * 3);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 带终止消息结束轮询
     *
     * @param message 提示信息
     * @param delayMs 延迟
     */
    private void stopPollingWithMessage(String message, int delayMs) {
        // Removing with a null token cancels every pending tick and query before the idle message
        // is queued. A nonzero delay shows the dialog and sets isPaying, so later queries skip the
        // network call. A delay of 0 is a silent stop that hides the progress on the next handler
        // pass.
        pollHandler.removeCallbacksAndMessages(null);
        remainingPolls = maxPollCount;
        if (delayMs != 0) {
            isPaying = true;
            view.showErrorDialog(message);
        }
        pollHandler.sendEmptyMessageDelayed(stateIdle, delayMs);
    }

    boolean isPaying = false;

    /**
     * Only the first call after a reset does anything: it sets the flag and stops polling
     * silently. The flag is cleared only in createOrder's onStart.
     */
    public void enterPayWait() {
        if (!isPaying) {
            isPaying = true;
            stopPollingWithMessage("", 0);
        }
    }

    private void queryOrderStatus(final String amount, final String serialNo) {
        // With isPaying set no status request is sent, so pending queries die out after polling
        // has been stopped.
        if (isPaying) {
            enterPayWait();
        } else {
            orderService.checkOrder(serialNo, new ApiCallback<String>() {
                @Override
                public void onFailure(Request request, Exception exception) {
                    stopPollingWithMessage(String.format("订单状态查询失败：%s", exception.getMessage()), retryDelayMs * 4);
                }

                @Override
                public void onSuccess(Object response) {
                    ApiResponse result = (ApiResponse) response;
                    if (result.isSuccess()) {
                        try {
                            String data = (String) result.getData();
                            JSONObject orderInfo = new JSONObject(data);
                            // A missing status or message becomes an empty string. An empty status
                            // matches neither known state, so it is treated as still pending.
                            String status = orderInfo.isNull("status") ? "" : orderInfo.getString("status");
                            String message = orderInfo.isNull("message") ? "" : orderInfo.getString("message");
                            if (OrderInfo.PAY_SUCCESS.equals(status)) {//订单处理成功
                                stopPollingWithMessage("", 0);
                            } else if (OrderInfo.PAY_FAIL.equals(status)) {//订单处理失败
                                stopPollingWithMessage(message, retryDelayMs * 4);
                            } else {
                                //查询结果：等待支付中...
                                Message msg = Message.obtain(pollHandler, stateQuerying, serialNo);
                                Bundle params = new Bundle();
                                params.putString("pay_amount", amount);
                                params.putString("pay_serial_no", serialNo);
                                msg.setData(params);
                                pollHandler.sendMessageDelayed(msg, 500);
                            }
                        } catch (JSONException ex) {
                            stopPollingWithMessage("查询订单支付状态失败，请在订单管理中查询", retryDelayMs * 4);
                        }
                    } else {
                        stopPollingWithMessage(result.getErrorMessage(), retryDelayMs * 4);
                    }
                }
            });
        }
    }

    /**
     * Logs in as "admin" plus the login id with the stored password and this device's id; view
     * must be a Context. On success the machine number is saved under "CustomerPayNumber", which
     * submitAuthCode reads while the app is in the foreground.
     */
    public void bindPayNumber(final String token) {
        view.showProgress("");
        UserInfo userInfo = LoginStore.loadCurrentUser(DlbApplication.getInstance());
        String userName = "admin" + userInfo.getLoginId();
        orderService.createAuthorization(token, userName, userInfo.getPassword(), DeviceUtils.getDeviceId((Context) view), new ApiCallback<PermissionVO>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.hideProgress();
            }

            @Override
            public void onSuccess(Object response) {
                view.hideProgress();

                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    PermissionVO permissionVO = (PermissionVO) result.getData();
                    if (permissionVO != null) {
                        SpUtils.putString(DlbApplication.getInstance(), "CustomerPayNumber", permissionVO.getMachine().getNum());
                    }
                } else {
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * Shows a long toast and returns false when no network is available.
     */
    public boolean checkNetwork(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "当前网络不可用，请检查网络！", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * 提交付款码并创建订单，同一付款码只提交一次
     *
     * @param amount   金额
     * @param authCode 付款码
     * @param payType  付款类型
     */
    public void submitAuthCode(final String amount, final String authCode, final String payType) {
        // The contains check and the add happen under one lock, so two calls with the same code
        // cannot both go through. A repeated scan only toasts and logs when no progress is
        // showing, so repeats during an active payment are dropped silently.
        synchronized (this) {
            if (authCodes.contains(authCode)) {
                if (!view.isProgressShowing()) {
                    view.showToastInfo("请更新二维码后再扫描");
                    LogUtils.writeLog(String.format("取消重复请求，authCode=%s at time=%s", authCode, DateFormatUtils.formatDateTime(new Date())), "avoid");
                }
            } else {
                // The code is recorded before the network check and pay-number lookup, so it stays
                // blocked even if this attempt stops there.
                final String serialNo = NetworkUtils.generateOrderNo();
                authCodes.add(authCode);
                if (checkNetwork((Context) view)) {
                    String payNumber;
                    // In the foreground the bound number from bindPayNumber is used, defaulting to
                    // an empty string. In the background the current shop number is used, and with
                    // no shop the submission ends here.
                    if (DlbApplication.isInForeground()) {
                        payNumber = SpUtils.getString(DlbApplication.getInstance(), "CustomerPayNumber", "");
                    } else {
                        ShopInfo shopInfo = LoginStore.loadCurrentShop((Context) view);
                        if (shopInfo == null) {
                            return;
                        }
                        payNumber = shopInfo.getShopNum();
                    }
                    // This upload is not awaited; it runs alongside createOrder.
                    uploadAuthCodeInfo(serialNo, payNumber, payType);

                    orderService.createOrder(serialNo, payNumber, amount, authCode, new ApiCallback<String>() {
                        @Override
                        public void onStart(Request request) {
                            // Clears leftover messages and resets the count and flag before the
                            // progress shows, so a previous order's polling cannot act on this
                            // one.
                            pollHandler.removeCallbacksAndMessages(null);
                            remainingPolls = maxPollCount;
                            isPaying = false;
                            view.showProgress("等待支付结果");
                        }

                        @Override
                        public void onFailure(Request request, Exception exception) {
                            stopPollingWithMessage(String.format("错误：%s", exception.getMessage()), 3000);
                        }

                        @Override
                        public void onSuccess(Object response) {
                            ApiResponse result = (ApiResponse) response;
                            if (result.isSuccess()) {
                                // The countdown tick starts at once, while the first status query
                                // waits retryDelayMs.
                                Message.obtain(pollHandler, stateTimeout).sendToTarget();
                                Message msg = Message.obtain(pollHandler, stateQuerying, serialNo);
                                Bundle params = new Bundle();
                                params.putString("pay_amount", amount);
                                params.putString("pay_serial_no", serialNo);
                                msg.setData(params);
                                pollHandler.sendMessageDelayed(msg, retryDelayMs);
                            } else {
                                stopPollingWithMessage(String.format("错误：%s", result.getErrorMessage()), 3000);
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * In the background the device name replaces the given machine number. A failure shows the
     * exception message; a success is ignored.
     */
    private void uploadAuthCodeInfo(String orderNo, String machineNum, String payType) {
        if (!DlbApplication.isInForeground()) {
            machineNum = DlbApplication.getInstance().getDeviceName();
        }
        orderService.emptyAction(orderNo, machineNum, payType, new ApiCallback<String>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.showToastInfo(exception.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
            }
        });
    }

    /**
     * Rejects blank input, a trailing point and the literal strings "0", "0.0" and "0.00".
     * Example: "0.5" passes and opens capture for the current shop.
     */
    public void goToShopPayment() {
        String amount = view.getAmount();
        if (amount.trim().length() == 0 || amount.endsWith(".")) {
            view.showToastInfo("请输入合法金额哦");
        } else {
            if ("0.00".equals(amount) || "0.0".equals(amount) || "0".equals(amount)) {
                view.showToastInfo("请输入大于0的金额");
            } else {
                ShopInfo shopInfo = LoginStore.loadCurrentShop((Context) view);
                view.startCapture(shopInfo);
            }
        }
    }

    /**
     * 校验金额后创建POS订单
     *
     * @param payType 付款类型
     */
    public void submitPayment(String payType) {
        // Same amount checks as goToShopPayment. startPayment later reads the amount from the view
        // again for the fee.
        String amount = view.getAmount();
        if (amount.trim().length() == 0 || amount.endsWith(".")) {
            view.showToastInfo("请输入合法金额哦");
        } else {
            if ("0.00".equals(amount) || "0.0".equals(amount) || "0".equals(amount)) {
                view.showToastInfo("请输入大于0的金额");
            } else {
                createPosOrder(payType, view.getAmount());
            }
        }
    }

    /**
     * 键盘输入
     *
     * @param number 按键（"10" 为小数点，"11" 为删除）
     */
    public void onKeypadInput(String number) {
        // Builds the amount string one key at a time. Example: an empty field plus "10" gives
        // "0.", then "5" gives "0.5".
        String etNumber = view.getAmount();
        if ("10".equals(number)) {
            // A point is added only if none exists and the text is shorter than 9 characters.
            if (!etNumber.contains(".") && etNumber.length() < 9) {//限制.
                etNumber = etNumber + ".";
                if (etNumber.indexOf(".") == 0 && etNumber.length() == 1) {//只有小数点时前面补0
                    etNumber = "0" + etNumber;
                }
                view.setAmount(etNumber);
            }
        } else if ("11".equals(number)) {
            // Delete on an empty field leaves it empty.
            if (!"".equals(etNumber)) {
                etNumber = etNumber.substring(0, etNumber.length() - 1);
            }
            view.setAmount(etNumber);
        } else {
            if (etNumber.contains(".")) {//限制小数位数
                try {
                    // Caps the amount at two decimals: "1.25" ignores further digits. "1." splits
                    // into one part, so cent is "" and the digit is accepted.
                    String cent = etNumber.split("\\.").length > 1 ? etNumber.split("\\.")[1] : "";
                    if (cent.length() >= 2) return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // A digit is refused, with a toast, once the text reaches 9 characters.
            if (etNumber.length() >= 9) {
                view.showToastInfo("输入的消费金额过大!");
            } else {
                String code = etNumber + number;
                // A leading zero is dropped unless a point follows it: "0" + "7" gives "07", then
                // "7", while "0." + "7" stays "0.7".
                if (code.indexOf("0") == 0 && code.length() > 1 && code.indexOf(".") != 1) {
                    code = code.substring(1);
                }
                etNumber = code.trim();
                if (etNumber.indexOf(".") == 0) {
                    etNumber = etNumber.replace(".", "0.");
                }
                view.setAmount(etNumber);
            }
        }
    }

    /**
     * A new local order number and the device snCode are sent. On success the server's order
     * number and notify URL go to startPayment.
     */
    private void createPosOrder(final String payType, final String amount) {
        view.showProgress("");
        String orderNo = NetworkUtils.generateOrderNo();
        orderService.createPassiveOrder(orderNo, payType, amount, deviceInfo.snCode, new ApiCallback<PosOrderInfo>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.hideProgress();
                view.showToastInfo("系统错误");
            }

            @Override
            public void onSuccess(Object response) {
                view.hideProgress();

                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    PosOrderInfo data = (PosOrderInfo) result.getData();
                    startPayment(data.orderNum, data.notifyUrl);
                } else {
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    private void startPayment(String orderNo, String notifyUrl) {
        PosPayInfo payInfo = new PosPayInfo();
        payInfo.pay = true;
        String amount = view.getAmount();
        // Converts yuan to integer cents with rounding: "12.34" × 100 is 1233.999…, which rounds
        // to 1234.
        amount = String.valueOf((int) Math.round(Double.valueOf(amount) * 100));//处理为分
        HashMap<String, String> map = new HashMap<>();
        map.put("app_id", "YOUR_APP_ID");//应用ID
        map.put("out_trade_no", orderNo);//订单
        map.put("pay_type", "1");
        map.put("total_fee", amount);//金额
        map.put("attach", "这是一个携带数据");
        map.put("notify_url", notifyUrl);//回调地址
        // The expiry is 60 s from now in local time, formatted as yyyyMMddHHmmss.
        map.put("time_expire", new SimpleDateFormat(
                "yyyyMMddHHmmss", Locale.getDefault()).format(new Date(
                System.currentTimeMillis() + 60 * 1000)));//过期时间
        map.put("body", orderNo);//订单

        // pay = true is posted before the cashier takes over; both result callbacks below post pay
        // = false.
        EventBus.getDefault().post(payInfo);
        CashierHelper.pay((Context) view, map, this);
    }

    @Override
    public void onSuccess(String s) {
        PosPayInfo payInfo = new PosPayInfo();
        payInfo.pay = false;
        EventBus.getDefault().post(payInfo);
    }

    @Override
    public void onFailure(String s) {
        PosPayInfo payInfo = new PosPayInfo();
        payInfo.pay = false;
        EventBus.getDefault().post(payInfo);
    }

}
