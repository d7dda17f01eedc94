/*
 * Password change screen. The submit button forwards the old password, new password and
 * confirmation as raw strings to PasswordPresenter. When the presenter reports success through
 * onActionDone, all three inputs are cleared. The presenter is detached and dropped in onDestroy.
 */
package com.rennelio.customer.mysetting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.mysetting.view.ActionView;
import com.rennelio.customer.mysetting.staff.PasswordPresenter;

public class AmendPasswordActivity extends DlbBaseActivity implements View.OnClickListener, ActionView {

  private EditText oldPasswordInput;
  private EditText newPasswordConfirmInput;
  private EditText newPasswordInput;
  private Button submitButton;
  private PasswordPresenter presenter;
  @Override
  protected void onCreate( Bundle savedInstanceState) {
    super.onCreate( savedInstanceState);
    setContentView(R.layout.activity_amendpassword);
    setTitleAndReturnRight("修改密码");
    initViews();

    presenter = new PasswordPresenter(this);

  }

  @Override
  protected void onDestroy() {
    // Detaching runs before super.onDestroy, and the field is nulled so this activity no longer
    // holds the presenter after teardown.
    presenter.detach();
    presenter = null;
    super.onDestroy();
  }

  private void initViews() {
    oldPasswordInput = (EditText) findViewById(R.id.ed_oldpassword);
    newPasswordConfirmInput = (EditText) findViewById(R.id.ed_newpasswordtoo);
    newPasswordInput = (EditText) findViewById(R.id.ed_newpassword);
    submitButton = (Button) findViewById(R.id.bt_amend_sub);
    setOnClickListener(this,submitButton);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.bt_amend_sub:
        // Argument order is old, new, then confirmation, although the confirmation field is
        // declared before the new-password field.
        presenter.changePassword(oldPasswordInput.getText().toString(),newPasswordInput.getText().toString(),newPasswordConfirmInput.getText().toString());
        break;
    }
  }

  @Override
  public void onActionDone() {
      newPasswordConfirmInput.setText("");
      newPasswordInput.setText("");
      oldPasswordInput.setText("");
  }
}
