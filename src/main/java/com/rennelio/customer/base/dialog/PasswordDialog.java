/*
 * Password prompt dialog with its own confirm and cancel buttons. Each button first reports to the
 * listener and then dismisses; the typed password is passed on confirm.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;

/**
 * Asks for the login password before an H5 refund; cancel reports onCancel.
 */
public class PasswordDialog extends Dialog {

    public interface PasswordListener {
        void onConfirm(String password);

        void onCancel();
    }

    /**
     * The listener is called without a null check from both buttons, so it must not be null.
     */
    public PasswordDialog(Context context, final PasswordListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_dlb_dialog4);
        // Touching outside is ignored, so closing by tap goes through a button and reports to the
        // listener.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_dia_title)).setText("请输入登录密码");
        final EditText pwdInput = (EditText) findViewById(R.id.edit_login_pwd);
        findViewById(R.id.tv_dia_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before dismiss, so it still sees the dialog as showing
                // while it reacts.
                listener.onCancel();
                dismiss();
            }
        });
        findViewById(R.id.tv_dia_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw EditText text is passed, untrimmed and possibly empty; the listener
                // decides if it is acceptable.
                listener.onConfirm(pwdInput.getText().toString());
                dismiss();
            }
        });
    }
}
