/*
 * Wraps PasswordDialog so that a confirmed password is passed on together with whether the account
 * is an admin.
 */
package com.rennelio.customer.base.dialog;

import android.content.Context;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.UserInfo;

/**
 * Asks for the password of a recent account and shows itself at once.
 */
public class LoginPasswordDialog extends PasswordDialog {

    public interface OnConfirmListener {
        void onConfirm(String pwd, boolean isAdmin);
    }

    public LoginPasswordDialog(final UserInfo user, Context context, final OnConfirmListener listener) {
        super(context, new PasswordListener() {
            @Override
            public void onConfirm(String password) {
                // The admin flag comes from the account given to the constructor.
                listener.onConfirm(password, user.isAdmin());
            }

            // Cancel is swallowed here; nothing reaches the caller's listener.
            @Override
            public void onCancel() {
            }
        });
        ((TextView) findViewById(R.id.tv_dia_title)).setText(user.getLoginId());
        show();
    }
}
