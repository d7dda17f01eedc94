/*
 * Password change screen: it collects the old password and the new one twice, limits what may be
 * typed, and hands all three strings to PasswordPresenter. The presenter reports back through the
 * ActionView methods here. These show or hide a loading indicator, put an error under the form, or
 * clear the fields once the change is done.
 */
package com.rennelio.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.mysetting.staff.PasswordPresenter;
import com.rennelio.customer.mysetting.view.ActionView;
import com.rennelio.customer.watcher.RegexInputWatcher;

public class AlterPasswordActivity extends DlbBaseActivity implements View.OnClickListener, ActionView {

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    PasswordPresenter presenter;
    TextView errorText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_password);
        initViews();
        // Created after initViews, so every view the callbacks touch is already bound.
        this.presenter = new PasswordPresenter(this);
    }

    private void initViews() {
        TextView backButton = (TextView) this.findViewById(R.id.title_iv_left);
        this.findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        TextView tv = (TextView)findViewById(R.id.title_text_center);
        tv.setText("修改密码");
        Button updateButton = (Button) this.findViewById(R.id.btn_update);
        this.oldPasswordEdit = (EditText) this.findViewById(R.id.et_old_password_1);
        this.newPasswordEdit = (EditText) this.findViewById(R.id.et_new_password_1);
        this.confirmPasswordEdit = (EditText) this.findViewById(R.id.et_new_password_2);
        // Each field gets a watcher built with a pattern that matches any character other than
        // ASCII letters, digits, '@' and '_'.
        oldPasswordEdit.addTextChangedListener(new RegexInputWatcher(oldPasswordEdit, "[^a-zA-Z0-9@_]"));
        newPasswordEdit.addTextChangedListener(new RegexInputWatcher(newPasswordEdit, "[^a-zA-Z0-9@_]"));
        confirmPasswordEdit.addTextChangedListener(new RegexInputWatcher(confirmPasswordEdit, "[^a-zA-Z0-9@_]"));
        this.errorText = (TextView) this.findViewById(R.id.txt_error_msg);
        this.setClickListeners(this,backButton,updateButton);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.btn_update:
                // Clears the previous message before a new attempt, so an old error does not stay
                // on screen.
                errorText.setText("");
                // No check runs here; the three texts go to the presenter exactly as typed.
                this.presenter.changePassword(oldPasswordEdit.getText().toString(),
                        newPasswordEdit.getText().toString(), confirmPasswordEdit.getText().toString());
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the presenter from this view before the activity is torn down. The field is
        // then nulled so it is not used again.
        this.presenter.detach();
        this.presenter = null;
        super.onDestroy();
    }

    public void showErrorMsg(String msg) {
        errorText.setText(msg);
    }


    public void showLoadingMessage(String msg) {
        showLoading(msg);
    }

    public void dismissProgress() {
        hideLoading();
    }

    public void showProgress() {
        // Shows the loading indicator while a request is in progress.
        showLoading("请稍候...");
    }

    @Override
    public void onActionDone() {
        // A finished change empties all three fields.
        clearInputs();
    }

    public void clearInputs() {
        this.oldPasswordEdit.setText("");
        this.newPasswordEdit.setText("");
        this.confirmPasswordEdit.setText("");
    }


}
