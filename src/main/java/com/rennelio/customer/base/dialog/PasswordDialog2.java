/*
 * Prompts for a password under a title the caller supplies and hands the typed text to the
 * listener on confirm. newInstance puts the title in the arguments and shows the fragment.
 * onCreateDialog inflates the layout, binds the views, sets the title and wires the two buttons.
 * Cancel only dismisses, with no callback.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;

public class PasswordDialog2 extends DialogFragment {
    private TextView titleView;
    private TextView cancelView;
    private TextView confirmView;
    PasswordListener listener;
    private EditText pwdInput;

    /**
     * show() commits with commit(), so this must be called before the host saves its state.
     */
    public static PasswordDialog2 newInstance(FragmentManager manager, String title) {
        PasswordDialog2 fragment = new PasswordDialog2();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        fragment.show(manager, "DlbDialog");
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dlb_dialog4, null);
        bindViews(view);
        fillData();
        // 点击取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // 点击确定
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // Passes the raw text, which is an empty string when nothing was typed;
                    // nothing checks it here.
                    listener.onConfirm(pwdInput.getText().toString());
                }
                dismiss();
            }
        });
        Dialog build = new AlertDialog.Builder(getActivity()).setView(view).create();
        // Outside touches are ignored, but the back key still cancels the dialog without any
        // callback.
        build.setCanceledOnTouchOutside(false);
        return build;
    }

    /**
     * Must run before fillData and the click wiring, which use the fields set here.
     */
    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_dia_title);
        cancelView = (TextView) view.findViewById(R.id.tv_dia_cancle);
        confirmView = (TextView) view.findViewById(R.id.tv_dia_affirm);
        pwdInput = (EditText) view.findViewById(R.id.edit_login_pwd);
    }

    private void fillData() {
        titleView.setText(getArguments().getString("title"));
    }

    /**
     * The listener is a plain field, not in the arguments, so a recreated fragment has none and
     * confirm only runs dismiss().
     */
    public interface PasswordListener {
        void onConfirm(String password);
    }

    public void setListener(PasswordListener listener) {
        this.listener = listener;
    }

}
