package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.UserInfo;

/**
 * Asks for the password of a recent account and shows itself at once.
 */
public class LoginPasswordDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm(String pwd, boolean isAdmin);
    }

    public LoginPasswordDialog(final UserInfo user, Context context, final OnConfirmListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_dlb_dialog4);
        ((TextView) findViewById(R.id.tv_dia_title)).setText(user.getLoginId());
        final EditText pwdInput = (EditText) findViewById(R.id.edit_login_pwd);
        findViewById(R.id.tv_dia_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dia_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(pwdInput.getText().toString(), user.isAdmin());
                dismiss();
            }
        });
        show();
    }
}
