/*
 * Validates the reset-password form and sends it through PasswordApi, and separately requests an
 * SMS verification code while running a countdown on the send button. The countdown lives in a
 * Handler that re-posts one message to itself every second while remainingSeconds is positive; the
 * send callbacks set that counter to start or end it. stopCountdown removes any pending tick,
 * which stops the loop. The view is cast to Context for network checks, so it must be one.
 */
package com.rennelio.customer.application.presenter;

import okhttp3.Request;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rennelio.customer.application.api.PasswordApi;
import com.rennelio.customer.application.view.ForgetView;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.utils.NetworkUtils;

public class ResetPasswordPresenter {
    ForgetView view;
    /**
     * Start value for each countdown after a code is sent.
     */
    private final int countdownSeconds = 59;
    private int remainingSeconds = 59;
    /**
     * The only message code the handler acts on.
     */
    private final int tickMessage = 1;
    PasswordApi model;

    public ResetPasswordPresenter(ForgetView view) {
        model = new PasswordApi();
        this.view = view;
    }

    /**
     * Removing every queued message stops the countdown where it is, leaving the button label and
     * enabled state as last set.
     */
    public void stopCountdown() {
        timerHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Checks run in order and the first one that fails shows its message: code, new password,
     * confirmation present, match, length 6 to 11, no spaces, network. An empty confirmation shows
     * its message and sends nothing, because the remaining checks sit in the same else-if chain.
     */
    public void resetPassword(String phone, String code, String newPassword, String secondPassword) {
        if (code.trim().length() == 0) {
            view.showMessage("请输入验证码！");
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            view.showMessage("请输入新密码！");
            return;
        }
        if (TextUtils.isEmpty(secondPassword)) {
            view.showMessage("请输入确认新密码！");
        } else if (!secondPassword.equals(newPassword)) {
            view.showMessage("两次密码输入不一致！");
            return;
        } else if (newPassword.length() >= 6 && newPassword.length() <= 11) {
            if (containsSpace(newPassword) || containsSpace(secondPassword)) {
                view.showMessage("密码不准带有空格");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable((Context) view)) {
                view.showMessage("网络不可用，请检查网络连接！");
                return;
            }
            model.forgetPassword(phone, code, newPassword, new ApiCallback<String>() {
                @Override
                public void onStart(Request request) {
                    view.showProgress("正在重置");
                }

                @Override
                public void onFinish() {
                    view.hideProgress();
                }

                @Override
                public void onFailure(Request request, Exception e) {
                    view.showToastInfo(e.getMessage());
                }

                @Override
                public void onSuccess(Object obj) {
                    ApiResponse response = (ApiResponse) obj;
                    if (response.isSuccess()) {
                        view.hideProgress();
                        view.showMessage("您的密码已修改，请使用新密码登录");
                        view.resetForm();
                    } else {
                        view.showToastInfo(response.getErrorMessage());
                    }
                }
            });
        } else {
            view.showMessage("密码必须为6-11位字符！");
        }
    }

    /**
     * Changes the counter that the next tick reads; for example, 0 makes the next tick re-enable
     * the button.
     */
    public void setRemainingSeconds(int seconds) {
        remainingSeconds = seconds;
    }

    /**
     * Only the plain space character counts: "a b" shrinks from 3 to 2 chars and is rejected,
     * while a tab is left in place.
     */
    private boolean containsSpace(String password) {
        String password2 = password.replace(" ", "");
        if (password2.length() != password.length()) {
            return true;
        }
        return false;
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the presenter. Starting from 59, the label counts down from 59 to 1 over about a minute; the
     * tick at 0 restores the original label and enables the button.
     */
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case tickMessage:
                    if (remainingSeconds > 0) {
                        view.setButtonText("等待" + String.valueOf(remainingSeconds) + "秒");
                        view.setButtonEnabled(false);
                        // The next tick is scheduled before the decrement, so it shows the value
                        // one lower.
                        timerHandler.sendEmptyMessageDelayed(tickMessage, 1000);
                        --remainingSeconds;
                    } else {
                        view.setButtonText("获取验证码");
                        view.setButtonEnabled(true);
                    }

                    break;
            }
        }
    };

    public void sendVerificationCode(final String phone) {
        // A number must start with "1" and have at least 11 characters after trimming;
        // "13800000000" passes and "2380000000" fails.
        if (!phone.startsWith("1") || phone.trim().length() < 11) {
            view.showMessage("请输入正确的手机号！");
            return;
        }
        // With no network, the method returns without showing any message.
        if (!NetworkUtils.isNetworkAvailable((Context) view)) {
            return;
        }
        model.sendPhoneCode(phone, new ApiCallback<String>() {
            @Override
            public void onStart(Request request) {
                view.showProgress("正在获取");
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Zero makes any pending tick restore the button.
                remainingSeconds = 0;
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                ApiResponse response = (ApiResponse) obj;
                if (response.isSuccess()) {
                    // Restarts the count at 59 and fires the first tick at once.
                    remainingSeconds = countdownSeconds;
                    timerHandler.sendEmptyMessage(tickMessage);
                    view.hideProgress();
                    view.showToastInfo("验证码已发送到您的手机，请注意查收");
                } else {
                    remainingSeconds = 0;
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
