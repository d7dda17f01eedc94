package com.rennelio.customer.application.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.presenter.LoginPresenterExtended;
import com.rennelio.customer.application.view.AdminLoginView;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.home.activity.ForgetPasswordActiviy;
import com.rennelio.customer.message.activity.WebInfoActivity;
import com.rennelio.customer.widget.BaseTextWatcher;

/**
 * Login screen with two tabs. The selected tab sets isAdminLogin, which is passed to the presenter
 * on login, and also sets DlbApplication.setInForeground.
 */
public class LoginActivity extends DlbBaseActivity implements View.OnClickListener, AdminLoginView {
    private TextView forgetPasswordView, registerView, adminView, agentView, rememberView;
    private View adminIndicator, agentIndicator;
    private EditText phoneEdit, passwordEdit;
    private ImageView rememberIcon;
    private RelativeLayout rememberLayout;
    private boolean rememberChecked;
    private Button loginButton;
    private LoginPresenterExtended loginPresenter;
    /**
     * Starts true to match the admin tab that onCreate selects.
     */
    private boolean isAdminLogin = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initViews();
        // Runs the same onClick path as a real tap, so the tab highlight, isAdminLogin and
        // setInForeground(true) start in step. This must follow initViews, which attaches the
        // listener.
        adminView.performClick();
        // rememberChecked starts false, so this single toggle leaves "remember" checked by
        // default.
        toggleRemember();

        this.loginPresenter = new LoginPresenterExtended(this);
    }

    private void initViews() {
        forgetPasswordView = (TextView) findViewById(R.id.tv_forgat);
        registerView = (TextView) findViewById(R.id.tv_zizhu);
        rememberView = (TextView) findViewById(R.id.tv_rember);
        adminView = (TextView) findViewById(R.id.tv_gly);
        adminIndicator = findViewById(R.id.view_gly);
        agentView = (TextView) findViewById(R.id.tv_dz);
        agentIndicator = findViewById(R.id.view_dz);
        phoneEdit = (EditText) findViewById(R.id.ed_login_phone);
        passwordEdit = (EditText) findViewById(R.id.ed_login_password);
        rememberIcon = (ImageView) findViewById(R.id.iv_rember);
        rememberLayout = (RelativeLayout) findViewById(R.id.rl_rember);
        loginButton = (Button) findViewById(R.id.bt_login);

        // One listener serves all views and dispatches by id. The whole remember row is clickable,
        // not just the icon.
        setOnClickListener(this, forgetPasswordView, registerView, adminView, agentView, loginButton, rememberLayout);
        // setFlags replaces every paint flag, so anti-aliasing has to be turned back on
        // afterwards.
        forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgetPasswordView.getPaint().setAntiAlias(true);
        registerView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerView.getPaint().setAntiAlias(true);
        phoneEdit.addTextChangedListener(phoneWatcher);
        passwordEdit.addTextChangedListener(createPasswordWatcher());
    }

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text counts as valid, including spaces only.
            if (phoneEdit.getText().length() > 0) {
                setPhoneValid(true);
            } else {
                setPhoneValid(false);
            }
        }
    };

    /**
     * Must run after passwordEdit is assigned, because the base watcher is bound to it. The super
     * calls keep the base watcher's behaviour.
     */
    BaseTextWatcher createPasswordWatcher() {
        BaseTextWatcher passwordWatcher = new BaseTextWatcher(passwordEdit) {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                super.beforeTextChanged(s, start, count, after);
            }

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (passwordEdit.getText().length() > 0) {
                    setPasswordValid(true);
                } else {
                    setPasswordValid(false);
                }
            }
        };
        return passwordWatcher;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_rember:
                toggleRemember();
                break;
            case R.id.tv_gly:
                switchTab(adminView, adminIndicator);
                isAdminLogin = true;
                DlbApplication.setInForeground(true);
                break;
            case R.id.tv_dz:
                switchTab(agentView, agentIndicator);
                isAdminLogin = false;
                DlbApplication.setInForeground(false);
                break;
            case R.id.tv_forgat:
                startActivity(new Intent(this, ForgetPasswordActiviy.class));
                break;
            case R.id.bt_login:
                // Raw field text is sent untrimmed and unchecked, together with the current tab's
                // flag.
                loginPresenter.login(phoneEdit.getText().toString(), passwordEdit.getText().toString(), isAdminLogin);
                break;
            case R.id.tv_zizhu: {
                Intent intent = new Intent(this, WebInfoActivity.class);
                intent.putExtra("TITLE", "自助注册");
                intent.putExtra("URL", "http://u.eqxiu.com/s/sycdsC35");
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Flips the state and keeps the icon and the label's selected state in step with it.
     */
    private void toggleRemember() {
        rememberChecked = !rememberChecked;
        if (rememberChecked) {
            rememberIcon.setImageResource(R.drawable.login_affirm);
            rememberView.setSelected(true);
        } else {
            rememberIcon.setImageResource(R.drawable.login_n);
            rememberView.setSelected(false);
        }
    }

    /**
     * Clears both tabs before selecting one, so exactly one indicator is ever visible.
     */
    private void switchTab(TextView view, View tabLine) {
        adminIndicator.setVisibility(View.GONE);
        agentIndicator.setVisibility(View.GONE);
        adminView.setSelected(false);
        agentView.setSelected(false);
        view.setSelected(true);
        tabLine.setVisibility(View.VISIBLE);
    }

    public void setPhoneValid(boolean valid) {

    }

    public void setPasswordValid(boolean valid) {

    }

    @Override
    public void onLoginSuccess() {
        // finish() removes the login screen, so Back from ContainerActivity does not return here.
        startActivity(new Intent(this, ContainerActivity.class));
        finish();
    }

    @Override
    public boolean isRemember() {
        return rememberChecked;
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result with data is treated as a shop choice, whatever the request or result code.
        // It expects a ShopInfo under "SHOP_DATA"; backing out of the list brings no data.
        if (data != null) {
            ShopInfo shopInfo = (ShopInfo) data.getSerializableExtra("SHOP_DATA");
            this.loginPresenter.selectShop(shopInfo);
        }
    }
}
