/*
 * Validates a password change locally and, if every check passes and the network is up, calls
 * PasswordApi.modifyPassword. On success it stores the new password in the saved current user. The
 * view is cast to Context for LoginStore and NetworkUtils, so it must be a Context. The checks run
 * in a fixed order and stop at the first failure, which is shown as a toast.
 */
package com.rennelio.customer.mysetting.staff;

import okhttp3.Request;

import android.content.Context;
import android.text.TextUtils;

import com.rennelio.customer.application.api.PasswordApi;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.view.ActionView;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.NetworkUtils;

public class PasswordPresenter {

    ActionView view;
    PasswordApi model ;

    public PasswordPresenter(ActionView view) {
        this.view = view;
        model = new PasswordApi();
    }

    /**
     * Drops the view and the model; changePassword uses both, so it must not be called after
     * detach.
     */
    public void detach() {
        this.view = null;
        this.model =null;

    }

    private boolean validatePasswordField(String pwd, String fieldName) {
        if (TextUtils.isEmpty(pwd)) {
            view.showToastInfo(String.format("请输入%s！", fieldName));
            return false;
        }

        // The length must be 6 to 11 inclusive: "abc12" (5 characters) fails, while "abc123" (6
        // characters) passes.
        if (pwd.length() < 6 || pwd.length() > 11) {
            view.showToastInfo("密码必须为6-11位字符！");
            return false;
        }

        return true;
    }

    private boolean containsSpaces(String pwd) {
        // Removing spaces shortens any string that had one: "ab 1234" has length 7 but only 6
        // without its space, so this returns true.
        return pwd.replace(" ", "").length() != pwd.length();
    }


    public void changePassword(final String oldPwd, final String newPwd, String newPwdConfirm) {
        UserInfo currentUser = LoginStore.loadCurrentUser((Context) view);
        if (TextUtils.isEmpty(oldPwd)) {
            view.showToastInfo("请输入原密码！");
            return;
        }
        // The old password is compared with the one saved locally for the current user before any
        // length rule, so a wrong old password is reported first.
        if (!oldPwd.equals(currentUser.getPassword())) {
            view.showToastInfo("原密码输入错误！");
            return;
        }
        // The old password must also meet the 6-11 length rule, so a saved password outside that
        // range cannot be changed here.
        if (!validatePasswordField(oldPwd, "原密码") || !validatePasswordField(newPwd, "新密码") || !validatePasswordField(newPwdConfirm, "确认新密码")) {
            return;
        }

        if (!newPwd.equals(newPwdConfirm)) {
            view.showToastInfo("两次新密码输入不一致！");
            return;
        }
        if (containsSpaces(newPwd)) {
            view.showToastInfo("密码不准带有空格！");
            return;
        }
        if (oldPwd.equals(newPwd)) {
            view.showToastInfo("新密码与旧密码相同，无需修改！");
            return;
        }
        if (NetworkUtils.isNetworkAvailable((Context) this.view)) {

            UserInfo info = LoginStore.loadCurrentUser((Context) this.view);
            if (info != null) {

                model.modifyPassword(info.getRealLogin(), oldPwd, newPwd, new ApiCallback<String>() {

                    @Override
                    public void onStart(Request request) {
                        view.showProgress("正在修改...");

                    }

                    @Override
                    public void onFinish() {
                        view.hideProgress();
                    }

                    @Override
                    public void onFailure(Request request, Exception error) {
                        view.showToastInfo(error.getMessage());
                    }

                    @Override
                    public void onSuccess(Object result) {
                        ApiResponse ar = (ApiResponse) result;
                        if (ar.isSuccess()) {
                            view.showToastInfo("修改成功");
                            view.onActionDone();

                            // The user is reloaded and rewritten under login_current_user.dat, so
                            // the stored password matches the new one. Without this, the next
                            // change's old-password check would compare against the previous
                            // value.
                            UserInfo info = LoginStore.loadCurrentUser((Context) view);
                            info.setPassword(newPwd);
                            LoginStore.saveObject((Context) view, info, "login_current_user.dat");
                        } else {
                            view.showToastInfo(ar.getErrorMessage());
                        }

                    }
                });

            }
        } else {
            view.showToastInfo("网络不可用，请检查网络连接！");
        }
    }
}
