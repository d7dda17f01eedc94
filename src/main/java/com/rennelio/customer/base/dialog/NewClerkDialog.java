/*
 * Plain dialog asking for a new cashier's name and password. On confirm it hands both texts to the
 * listener and closes; cancel just closes without telling the listener.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.rennelio.customer.R;

/**
 * Collects the name and password of a cashier whose phone number is not registered yet.
 */
public class NewClerkDialog extends Dialog {

    public interface NewClerkListener {
        void onSubmit(String pwd, String name);
    }

    /**
     * The listener is captured by the confirm handler without a null check, so it must not be
     * null.
     */
    public NewClerkDialog(Context context, final NewClerkListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_dialog_new_clerk);
        final EditText nameInput = (EditText) findViewById(R.id.clerk_name);
        final EditText pwdInput = (EditText) findViewById(R.id.edit_login_pwd);
        findViewById(R.id.tv_dia_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only dismisses; the listener gets no call, so the caller cannot tell a
                // cancel from the dialog simply closing.
                dismiss();
            }
        });
        findViewById(R.id.tv_dia_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument order is password first, then name, matching onSubmit(pwd, name).
                // Texts go out untrimmed and may be empty.
                listener.onSubmit(pwdInput.getText().toString(), nameInput.getText().toString());
                dismiss();
            }
        });
    }
}
