/*
 * Runs one cashier request at a time against a remote payment service over Android binder. The
 * public pay entry checks and extends the caller's parameter map, binds the service if no
 * connection is held, and dispatches the action by its number once connected. Results return
 * through a binder callback stub and are posted to the main thread after 500 ms. There they reach
 * the caller's ResultCallback and may relaunch a caller activity named in the parameters. All
 * session state lives in one lazily created singleton; result delivery, disconnect and remote
 * failure each end in finishSession, which unbinds and clears that state so the next request binds
 * afresh.
 */
package com.e.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.e.a.a.a.LogUtil;
import com.e.a.a.a.StringUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CashierHelper {
    /**
     * Built with the Looper of whichever thread first creates the singleton, so that thread must
     * have one; the connection callback posts the deferred dispatch through it.
     */
    private Handler handler = new Handler();
    private Context context;
    /**
     * Action number waiting for the binding to complete; 0 means none, and onServiceConnected
     * reads and clears it.
     */
    private int pendingAction = 0;
    private HashMap<String, String> params;
    private static volatile CashierHelper instance;
    /**
     * Non-null means a held connection that bindService reuses without rebinding; resetState sets
     * it back to null at the end of each session.
     */
    private IConsume consumeService;
    /**
     * Binder stub handed to the service for this request, kept so the deferred dispatch in
     * onServiceConnected can pass the same object.
     */
    private IConsumeCallBack callBack;
    /**
     * Caller's listener; resetState does not clear it, so a post made after finishSession can
     * still reach it.
     */
    private ResultCallback callback;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    private JSONObject errorInfo; // 操作出错信息
    /**
     * 100 routes a result to onSuccess and 101 to onFailure in postResult; the delayed runnable
     * reads whatever value was written last.
     */
    private int resultCode;

    public interface ResultCallback {
        void onSuccess(String result);

        void onFailure(String result);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {

            LogUtil.e("CashierHelper","onServiceConnected");
            try {
                // asInterface returns a proxy for a remote binder; if linkToDeath throws, the
                // error is only printed and consumeService stays assigned.
                consumeService = IConsume.ConsumeStub.asInterface(iBinder);
                iBinder.linkToDeath(deathRecipient, 0);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            // The pending action is copied and zeroed before dispatch so it runs once; params and
            // callBack were already stored by invoke and bindService.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    int tmp = pendingAction;
                    pendingAction = 0;
                    startInvoke(tmp, params, callBack);
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            LogUtil.e("CashierHelper","onServiceDisconnected");
            // Reports a failure if a listener exists, then unbinds and clears state.
            handleDisconnect();
            finishSession();
        }
    };

    /**
     * Builds a failure JSON and sets code 101 so the delayed post routes it to onFailure;
     * finishSession runs at once, before that post executes, so params is null by then and no
     * activity relaunch follows.
     */
    private void handleDisconnect() {
        if (this.callback != null) {
            LogUtil.e("CashierHelper","旺收银服务已断开连接!");
            resultCode = 101;
            buildErrorInfo("旺收银服务已断开连接!");
            postResult(errorInfo.toString());
        }
        finishSession();
    }

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
        }
    };

    /**
     * Sole public entry; action 1 requires the consume fields in checkParams and calls
     * consumeService.pay in startInvoke. The caller's map is modified in place.
     */
    public static void pay(Context context, HashMap<String, String> params, ResultCallback callback) {
        CashierHelper.getInstance().invoke(context, 1, params, callback);
    }

    /**
     * Double-checked locking on the volatile field creates exactly one instance even when first
     * called from several threads.
     */
    private static CashierHelper getInstance() {
        if (instance == null) {
            synchronized (CashierHelper.class) {
                if (instance == null) {
                    instance = new CashierHelper();
                }
            }
        }
        return instance;
    }

    private CashierHelper() {
    }

    /**
     * If validation fails, the caller's onFailure runs synchronously with the JSON from
     * checkParams and nothing is bound; otherwise the map gains app, thread, time and SDK entries
     * before binding.
     */
    private void invoke(Context context, int actionId, HashMap<String, String> params, ResultCallback callback) {
        LogUtil.d("CashierHelper","unifyHandleCall, action:" + actionId + ", params:" + params);
        this.context = context;
        this.callback = callback;
        if (!checkParams(actionId, params)) {
            callback.onFailure(errorInfo.toString());
        } else {
            try {
                PackageManager packageManager = context.getPackageManager();
                // If the package lookup fails, the four app entries are absent and the request
                // still proceeds.
                ApplicationInfo ai = packageManager.getApplicationInfo(context.getPackageName(), 0);
                params.put("app_name", String.valueOf(ai.loadLabel(packageManager)));//应用名字
                params.put("app_package", ai.packageName);//应用包名
                params.put("app_process", ai.processName);//应用进程
                params.put("origin", context.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            params.put("app_thread", Thread.currentThread().toString());//当前线程
            params.put("invoke_time", String.valueOf(System.currentTimeMillis()));//调用时间
            params.put("sdk_version", "1.4");

            this.params = params;
            LogUtil.d("CashierHelper","参数准备完毕，Action:" + actionId + ", Params:" + params.toString());
            // The service calls this stub on a binder thread; it only records the code and posts,
            // so the listener always runs on the main thread.
            bindService(actionId, params, new IConsumeCallBack.CallBackStub() {
                @Override
                public void onSuccess(String res) throws RemoteException {
                    resultCode = 100;
                    postResult(res);
                }

                @Override
                public void onFailure(String res) throws RemoteException {
                    resultCode = 101;
                    postResult(res);
                }
            });
        }
    }

    /**
     * app_id is required for every action. Each case then checks its own keys in order and stops
     * at the first empty one, so a pay map missing both body and total_fee reports only body.
     * Actions 2 to 5 overwrite trade_type, action 1 sets consume only when none was supplied, and
     * unknown numbers pass with no further checks.
     */
    private boolean checkParams(int actionId, HashMap<String, String> params) {
        LogUtil.d("CashierHelper","checkParams");
        boolean valid = true;
        if (StringUtil.isEmpty(params.get("app_id"))) {
            buildErrorInfo("app_id不能为空");
            return false;
        }
        switch (actionId) {
            case 1: {
                if (StringUtil.isEmpty(params.get("out_trade_no"))) {
                    buildErrorInfo("out_trade_no不能为空");
                    return false;
                } else if (StringUtil.isEmpty(params.get("body"))) {
                    buildErrorInfo("body不能为空");
                    return false;
                } else if (StringUtil.isEmpty(params.get("pay_type"))) {
                    buildErrorInfo("pay_type不能为空");
                    return false;
                } else if (StringUtil.isEmpty(params.get("total_fee"))) {
                    buildErrorInfo("total_fee不能为空");
                    return false;
                }
                if (StringUtil.isEmpty(params.get("trade_type"))) {
                    params.put("trade_type", String.valueOf("consume"));
                }
                break;
            }
            case 2: {
                if (StringUtil.isEmpty(params.get("out_trade_no"))) {
                    buildErrorInfo("out_trade_no不能为空");
                    return false;
                }
                params.put("trade_type", String.valueOf("refund"));
                break;
            }
            case 3: {
                if (StringUtil.isEmpty(params.get("out_trade_no"))) {
                    buildErrorInfo("out_trade_no不能为空");
                    return false;
                }
                params.put("trade_type", String.valueOf("query"));
                break;
            }
            case 4: {
                params.put("trade_type", String.valueOf("settle"));
                break;
            }
            case 5: {
                if (StringUtil.isEmpty(params.get("out_trade_no"))) {
                    buildErrorInfo("out_trade_no不能为空");
                    return false;
                }
                params.put("trade_type", String.valueOf("print"));
                break;
            }
            default:
                break;
        }
        return valid;
    }

    /**
     * Replaces errorInfo with errCode -1, empty data and the message; goBackToActivity reads these
     * same three keys from results.
     */
    private void buildErrorInfo(String msg) {
        try {
            LogUtil.e("CashierHelper","makeErrInfo:" + msg);
            errorInfo = new JSONObject();
            errorInfo.put("errCode", -1);
            errorInfo.put("data", "");
            errorInfo.put("errMsg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Delivery happens on the main looper 500 ms later. Codes other than 100 or 101 are only
     * logged, yet the relaunch still runs, and finishSession runs in finally even if the listener
     * throws.
     */
    private void postResult(final String result) {
        LogUtil.d("CashierHelper","handleRemoteCallBack, " + Thread.currentThread().toString());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtil.d("CashierHelper",Thread.currentThread().toString());
                    if (callback != null) {
                        switch (resultCode) {
                            case 100:
                                callback.onSuccess(result);
                                break;
                            case 101:
                                callback.onFailure(result);
                                break;
                            default:
                                LogUtil.e("CashierHelper","未知的远程调用返回结果");
                                break;
                        }
                        goBackToActivity(result);
                    }
                } finally {
                    finishSession();
                }
            }
        }, 500);
    }

    /**
     * Starts the caller-named activity in a new task, with the raw result plus errCode, errMsg and
     * data taken from it. The result must be JSON holding all three keys, or the outer catch
     * swallows the parse error and nothing starts; a null params skips the relaunch.
     */
    private void goBackToActivity(String result) {
        LogUtil.d("CashierHelper","goBackToActivity");
        try {
            if (params != null) {
                String activityPath = params.get("activity_path");
                String appPackage = params.get("app_package");
                //如果包名或Activity路径为空，不做跳转动作
                if (StringUtil.isEmpty(activityPath, appPackage)) {
                    Log.i("CashierHelper","客户端App包名或者Activity路径为空，不跳转界面!");
                } else {
                    ComponentName componentName = new ComponentName(
                            appPackage,
                            activityPath);
                    Intent i = new Intent();
                    // NEW_TASK lets startActivity work from a non-activity context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("result", result);
                    JSONObject res = new JSONObject(result);
                    i.putExtra("errCode", res.getInt("errCode"));
                    i.putExtra("errMsg", res.getString("errMsg"));
                    i.putExtra("data", res.getString("data"));
                    i.setComponent(componentName);
                    try {
                        context.startActivity(i);
                        LogUtil.d("CashierHelper","跳转回调页面成功: " + i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.d("CashierHelper","跳转回调页面失败: " + i);
                        StringUtil.showToast(context, "回调页面不合法！");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses a held connection; otherwise it records the action and binds, and dispatch waits for
     * onServiceConnected. The service intent carries the caller's package as origin and passes
     * through StringUtil.resolveIntent before binding.
     */
    private void bindService(int actionId, HashMap<String, String> params,
                             IConsumeCallBack callBack) {
        LogUtil.d("CashierHelper","bindService");
        this.callBack = callBack;
        if (consumeService != null) {//已绑定服务，直接发起调用
            Log.i("CashierHelper","服务已绑定，直接发起调用");
            startInvoke(actionId, params, callBack);
        } else {//未绑定服务，绑定服务
            Log.i("CashierHelper","服务未绑定，绑定服务");
            pendingAction = actionId;
            Intent serviceIntent = new Intent("com.wangpos.cashier.service.OUTER_INVOKE");
            serviceIntent.putExtra("origin", context.getPackageName());
            Intent intent = new Intent(StringUtil.resolveIntent(context, serviceIntent));
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Actions 1 to 5 map to pay, refund, query, settle and print; any other number, or a null
     * service, sends nothing and the caller gets no result. A RemoteException is reported as a
     * disconnect failure.
     */
    private void startInvoke(final int id, HashMap<String, String> params, IConsumeCallBack callBack) {
        Log.i("CashierHelper","startInvoke");
        LogUtil.d("CashierHelper",Thread.currentThread().toString());
        if (consumeService != null) {
            try {
                switch (id) {
                    case 1:
                        consumeService.pay(params, callBack);
                        break;
                    case 2:
                        consumeService.refund(params, callBack);
                        break;
                    case 3:
                        consumeService.query(params, callBack);
                        break;
                    case 4:
                        consumeService.settle(params, callBack);
                        break;
                    case 5:
                        consumeService.print(params, callBack);
                        break;
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                handleDisconnect();
            }
        } else {
            LogUtil.e("CashierHelper","consume is null");
        }
    }

    /**
     * unbindService can throw when nothing is bound; that is printed, and resetState runs in
     * either case.
     */
    private void finishSession() {
        LogUtil.d("CashierHelper","finish");
        //解绑服务，重置状态
        try {
            if (serviceConnection != null && context != null) {
                context.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            resetState();
        }
    }

    /**
     * Clearing consumeService forces the next request to bind again; callback and resultCode keep
     * their values.
     */
    private void resetState() {
        LogUtil.d("CashierHelper","clear");
        context = null;
        params = null;
        callBack = null;
        pendingAction = 0;
        errorInfo = null;
        consumeService = null;
    }
}
