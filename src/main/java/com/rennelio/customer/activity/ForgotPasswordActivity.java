/*
 * Password recovery form that gathers the phone, captcha and the new password twice, and hands
 * them to ResetPasswordPresenter, which answers through ForgetView. The presenter is created with
 * this page before any click can reach it. onDestroy stops its countdown before dropping it. The
 * captcha button's label and enabled state change through setButtonText and setButtonEnabled, and
 * resetForm and showResult let the presenter clear the inputs and show the outcome.
 */
package com.rennelio.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.presenter.ResetPasswordPresenter;
import com.rennelio.customer.application.view.ForgetView;
import com.rennelio.customer.watcher.RegexInputWatcher;

/**
 * 找回密码界面
 */
public class ForgotPasswordActivity extends DlbBaseActivity implements View.OnClickListener, ForgetView {

	EditText phoneEdit, captchaEdit, newPasswordEdit, confirmPasswordEdit;
	Button obtainCaptchaButton, submitButton;
	TextView resultText;

	ResetPasswordPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		presenter = new ResetPasswordPresenter(this);

		findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
		TextView titleText = (TextView) findViewById(R.id.title_text_center);
		titleText.setText(R.string.title_activity_forgot_password);
		setClickListeners(this, findViewById(R.id.title_iv_left));

		// 手机号码
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		// 验证码
		captchaEdit = (EditText) findViewById(R.id.et_captcha);
		// 密码及确认密码
		newPasswordEdit = (EditText) findViewById(R.id.et_new_password);
		// The pattern matches any character other than letters, digits, @ and _; the confirm field
		// gets the same pattern.
		newPasswordEdit.addTextChangedListener(new RegexInputWatcher(newPasswordEdit, "[^a-zA-Z0-9@_]"));
		confirmPasswordEdit = (EditText) findViewById(R.id.et_new_password_confirm);
		confirmPasswordEdit.addTextChangedListener(new RegexInputWatcher(confirmPasswordEdit, "[^a-zA-Z0-9@_]"));
		resultText = (TextView) findViewById(R.id.txt_result);

		obtainCaptchaButton = (Button) findViewById(R.id.btn_obtain_chptcha);
		submitButton = (Button) findViewById(R.id.btn_submit_reset);
		setClickListeners(this, obtainCaptchaButton, submitButton);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_iv_left:
			// Goes through onBackPressed, which the base class turns into finish.
			onBackPressed();
			break;

		case R.id.btn_obtain_chptcha:
			presenter.sendVerificationCode(getPhone());
			break;
		case R.id.btn_submit_reset:
			// The previous result text is cleared before each new attempt.
			showResult("");
			// The raw field texts are passed unchecked; any validation happens in the presenter.
			presenter.resetPassword(getPhone(), getCaptcha(), getNewPassword(), getConfirmPassword());
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown is stopped while the presenter is still referenced; the field is cleared
		// afterwards.
		presenter.stopCountdown();
		presenter = null;
		super.onDestroy();
	}

	/**
	 * These overrides only delegate to the base page's toast and loading dialog.
	 */
	@Override
	public void showMessage(String msg) {
		super.showMessage(msg);
	}

	@Override
	public void showProgress(String msg) {
		super.showProgress(msg);
	}

	@Override
	public void hideProgress() {
		super.hideProgress();
	}
	
	public String getPhone() {
		return phoneEdit.getText().toString();
	}

	public String getCaptcha() {
		return captchaEdit.getText().toString();
	}

	public String getNewPassword() {
		return newPasswordEdit.getText().toString();
	}

	public String getConfirmPassword() {
		return confirmPasswordEdit.getText().toString();
	}

	@Override
	public void setButtonText(String text) {
		obtainCaptchaButton.setText(text);
	}

	@Override
	public void setButtonEnabled(boolean enable) {
		obtainCaptchaButton.setEnabled(enable);
	}

	@Override
	public void onLoginInvalid() {
		super.onLoginInvalid();
	}

	@Override
	public void resetForm() {
		phoneEdit.setText("");
		captchaEdit.setText("");
		newPasswordEdit.setText("");
		confirmPasswordEdit.setText("");
	}

	public void showResult(String text) {
		// A null result is shown as empty text.
		resultText.setText(text == null ? "" : text);
	}
}
