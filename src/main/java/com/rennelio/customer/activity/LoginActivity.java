/*
 * Shows the login form, lets the user pick the admin or clerk role, and hands the entered
 * credentials to a LoginPresenter, which answers through the LoginView callbacks to show toasts,
 * open the main screen or show a relogin dialog. When a stored boolean preference is false,
 * onCreate logs in at once with the first locally stored user's login id, decrypted password and
 * role, and then copies those values into the form. Two TextWatchers keep each clear icon visible
 * only while its field holds text. The presenter is created in onCreate and is detached and
 * dropped in onDestroy.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.view.LoginView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.presenter.impl.LoginPresenterImpl;
import com.rennelio.customer.presenter.LoginPresenter;
import com.rennelio.customer.util.PasswordEncoder;
import com.rennelio.customer.util.PrefUtil;

/**
 * <p>
 * 登录页面
 * </p>
 */
public class LoginActivity extends DlbBaseActivity implements View.OnClickListener, LoginView {

    /**
     * Created in onCreate before the auto-login path needs it, and set to null in onDestroy after
     * detachView.
     */
    LoginPresenter loginPresenter;
    EditText userNameInput;
    EditText passwordInput;
    ImageView clearUserButton;
    ImageView clearPasswordButton;
    Button submitButton;
    CheckBox rememberPasswordCheckBox;
    TextView errorMessageText;

    RadioButton adminRadioButton;
    RadioButton clerkRadioButton;
    RadioGroup roleRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginPresenter = new LoginPresenterImpl(this);

        //判断本地有无用户，如果有用户则显示返回按钮
        if (getUserInfoList().size() > 0) {
            // The back arrow works only when at least one user is stored locally; otherwise it is
            // made INVISIBLE, which keeps its layout space so the centred title does not move.
            findViewById(R.id.title_iv_left).setOnClickListener(this);
        } else {
            findViewById(R.id.title_iv_left).setVisibility(View.INVISIBLE);
        }

        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        ((TextView)findViewById(R.id.title_text_center)).setText(getResources().getString(R.string.title_activity_login));
        userNameInput = (EditText) findViewById(R.id.userName);
        // The watchers are attached before any text is set, so the auto-login path below also
        // shows the clear icons once it fills the fields.
        userNameInput.addTextChangedListener(userNameWatcher);
        clearUserButton = (ImageView) findViewById(R.id.delUser);
        passwordInput = (EditText) findViewById(R.id.passWord);
        passwordInput.addTextChangedListener(passwordWatcher);
        clearPasswordButton = (ImageView) findViewById(R.id.delPassWord);
        submitButton = (Button) findViewById(R.id.btn_submit);
        rememberPasswordCheckBox = (CheckBox) findViewById(R.id.cb_remember_pwd);
        adminRadioButton = (RadioButton) findViewById(R.id.rb_role_admin);
        clerkRadioButton = (RadioButton) findViewById(R.id.rb_role_clerk);
        roleRadioGroup = (RadioGroup) findViewById(R.id.rg_role_select);
        errorMessageText = (TextView) findViewById(R.id.txt_error_message);
        // The preference defaults to true, so the form waits for manual input unless the flag was
        // stored as false.
        if (!PrefUtil.getBoolean(DlbApplication.getAppContext(), "DlbShouDongLogin", true)) {

            // Logs in with the first stored user; the stored password is decrypted with
            // PasswordEncoder before it is sent, and the role comes from that user's isAdmin flag.
            loginPresenter.login(((UserInfo) getUserInfoList().get(0)).getLoginId(), PasswordEncoder.decrypt(((UserInfo) getUserInfoList().get(0)).getPassword()), ((UserInfo) getUserInfoList().get(0)).isAdmin());
            if (((UserInfo) getUserInfoList().get(0)).isAdmin()){
                adminRadioButton.setChecked(true);
                clerkRadioButton.setChecked(false);
            } else {
                clerkRadioButton.setChecked(true);
                adminRadioButton.setChecked(false);
            }
            // The form is filled after the login call, so it shows which account the automatic
            // login used.
            userNameInput.setText(((UserInfo) getUserInfoList().get(0)).getLoginId());
            passwordInput.setText(PasswordEncoder.decrypt(((UserInfo) getUserInfoList().get(0)).getPassword()));
        }
        // Registered after the auto-login block, so the radio changes made there do not change the
        // hint; any id other than the admin button counts as clerk.
        roleRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup g, int checkedId) {
                switch (checkedId){
                    // 如果选择了管理员
                    case R.id.rb_role_admin:
                        userNameInput.setHint("请输入管理员手机号");
                        break;
                    // 选择了员工
                    default:
                        userNameInput.setHint("请输入员工手机号");
                        break;
                }
            }
        });

        // The forgot-password and self-registration views are looked up inline because no other
        // code in this class needs them.
        setClickListeners(this,clearUserButton, clearPasswordButton, submitButton
                ,findViewById(R.id.cb_forgot_password)
                ,findViewById(R.id.to_web));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Detaching first stops presenter callbacks from reaching this view after it is destroyed.
        loginPresenter.detachView();
        loginPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each id here matches a view that onCreate registered; the back arrow reaches this switch
        // only when it was made clickable.
        switch (v.getId()) {
            case R.id.delUser:
                // Clearing the text also fires the watcher, which hides the icon too; the explicit
                // call makes the result plain and independent of the watcher.
                setUserName("");
                setClearUserVisible(false);
                break;
            case R.id.delPassWord:
                setPassword("");
                setClearPasswordVisible(false);
                break;
            //忘记密码
            case R.id.cb_forgot_password:
                startActivity(new Intent(this,ForgotPasswordActivity.class));
                break;
            case R.id.btn_submit:
                // Clears the last error before a new attempt so a stale message does not stay next
                // to the new result.
                showErrorMessage("");
                // The role flag sent to the presenter is true only when the admin radio button is
                // checked.
                loginPresenter.login(userNameInput.getText().toString(), passwordInput.getText().toString(), adminRadioButton.isChecked());
                break;
            //自助注册
            case R.id.to_web:
                Intent intent = new Intent(this, WebInfoActivity.class);
                intent.putExtra("TITLE", "自助注册");
                intent.putExtra("URL", "http://signup.example/s/register");
                startActivity(intent);
                break;
            //返回
            case R.id.title_iv_left:
                onBackPressed();
                break;
        }
    }

    public void setUserName(String userName) {
        userNameInput.setText(userName);
    }

    public void setPassword(String password) {
        passwordInput.setText(password);
    }

    /**
     * Finishes after starting ContainerActivity, so Back from the main screen does not come back
     * to the login form.
     */
    @Override
    public void navigateToMain() {
        navigateTo(this, ContainerActivity.class);
        finish();
    }

    /**
     * Only afterTextChanged does any work; it reads the field itself rather than the Editable
     * argument.
     */
    TextWatcher userNameWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (userNameInput.getText().length() > 0) {
                setClearUserVisible(true);
            } else {
                setClearUserVisible(false);
            }
        }
    };

    TextWatcher passwordWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                  int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence arg0, int arg1,
                                      int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
            if (passwordInput.getText().length() > 0) {
                setClearPasswordVisible(true);
            } else {
                setClearPasswordVisible(false);
            }
        }
    };

    /**
     * GONE removes the icon from layout, unlike the INVISIBLE used for the title bar arrows.
     */
    public void setClearUserVisible(boolean isVisible) {
        clearUserButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setClearPasswordVisible(boolean isVisible) {
        clearPasswordButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast4(String msg) {
        showToast(msg);
    }

    @Override
    public void showAlert(String msg) {
        showLoading(msg);
    }

    @Override
    public void showLoading() {
        hideLoading();
    }

    /**
     * Gives the presenter the state of the remember-password checkbox through the LoginView
     * interface.
     */
    @Override
    public boolean isRememberPassword() {
        return rememberPasswordCheckBox.isChecked();
    }

    @Override
    public void navigateToRegister() {
        showReloginDialog(this);
    }

    /**
     * A null message is ignored and leaves the current text in place, while an empty string clears
     * it, as the submit button does.
     */
    public void showErrorMessage(String errorMessage) {
        if (errorMessage != null)
            errorMessageText.setText(errorMessage);
    }

}
