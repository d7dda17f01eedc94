/*
 * A forgotten-password screen that acts as the ForgetView for ResetPasswordPresenter. One button
 * sends the phone number to request a verification code. The other submits the phone, the code and
 * both password fields for a reset. The presenter reports back through setButtonText,
 * setButtonEnabled, resetForm and showMessage. It is created after initViews, so the views are
 * bound by the time it can call back, and its countdown is stopped in onDestroy.
 */
package com.rennelio.customer.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rennelio.customer.R;
import com.rennelio.customer.application.presenter.ResetPasswordPresenter;
import com.rennelio.customer.application.view.ForgetView;
import com.rennelio.customer.base.DlbBaseActivity;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActiviy extends DlbBaseActivity implements View.OnClickListener, ForgetView {

    private EditText phoneEdit;
    private EditText codeEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private Button getCodeButton;
    private Button nextButton;

    ResetPasswordPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        setTitleAndReturnRight("忘记密码");
        initViews();
        presenter = new ResetPasswordPresenter(this);
    }

    private void initViews() {
        phoneEdit = (EditText) findViewById(R.id.ed_number);
        codeEdit = (EditText) findViewById(R.id.ed_yanzheng);
        getCodeButton = (Button) findViewById(R.id.bt__forget_yan);
        nextButton = (Button) findViewById(R.id.tv_forgat_down);
        newPasswordEdit = (EditText) findViewById(R.id.ed_newpassword);
        confirmPasswordEdit = (EditText) findViewById(R.id.ed_newpassword_too);

        // Only the two buttons get click handling; the text fields are read on demand by the
        // getters below.
        setOnClickListener(this, getCodeButton, nextButton);
    }

    /**
     * 获取手机号
     */
    public String getPhone() {
        return phoneEdit.getText().toString();
    }

    /**
     * 获取验证码
     */
    public String getCode() {
        return codeEdit.getText().toString();
    }

    /**
     * 获取新密码
     */
    public String getNewPassword() {
        return newPasswordEdit.getText().toString();
    }

    /**
     * 获取确认密码
     */
    public String getConfirmPassword() {
        return confirmPasswordEdit.getText().toString();
    }

    /**
     * 修改验证码按钮文字
     */
    @Override
    public void setButtonText(String text) {
        getCodeButton.setText(text);
    }

    /**
     * 设置按钮启用禁用状态
     */
    @Override
    public void setButtonEnabled(boolean isEnabled) {
        getCodeButton.setEnabled(isEnabled);
    }

    @Override
    public void resetForm() {
        phoneEdit.setText("");
        codeEdit.setText("");
        newPasswordEdit.setText("");
        confirmPasswordEdit.setText("");
        setButtonText("获取验证码");
        setButtonEnabled(true);
        presenter.setRemainingSeconds(0);
    }

    @Override
    public void showMessage(String message) {
        showToastInfo(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopCountdown must run before the field is set to null, since the field is this
        // activity's only reference to the presenter.
        presenter.stopCountdown();
        presenter = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt__forget_yan:
                // Sends the phone text as typed; this screen does no format check itself.
                presenter.sendVerificationCode(getPhone());
                break;
            case R.id.tv_forgat_down:
                showMessage("");
                // Both password fields are passed separately, so any match check is left to the
                // presenter.
                presenter.resetPassword(getPhone(),getCode(),getNewPassword(),getConfirmPassword());
                break;
            default:
                break;
        }
    }
}
