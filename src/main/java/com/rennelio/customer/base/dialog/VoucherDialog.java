/*
 * Asks for a voucher code, passes the typed text to the listener when confirm is tapped, and then
 * dismisses. newInstance shows the dialog without arguments. onCreateDialog inflates the layout,
 * binds the confirm button and the input, and attaches the click handler.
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

public class VoucherDialog extends DialogFragment implements View.OnClickListener {
    public interface VoucherListener {
        void onConfirm(String code);
    }

    VoucherListener listener;

    public void setListener(VoucherListener listener) {
        this.listener = listener;
    }

    private TextView confirmView;
    private EditText codeInput;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * show() relies on commit(), so call this before the host saves its state.
     */
    public static VoucherDialog newInstance(FragmentManager manager) {
        VoucherDialog dlbDialog = new VoucherDialog();
        dlbDialog.show(manager, "DlbDialog_voucher");
        return dlbDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_code, null);
        bindViews(view);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // Sends the raw input, which is an empty string if nothing was typed; with no
                    // listener, confirm only closes the dialog.
                    listener.onConfirm(codeInput.getText().toString());
                }
                dismiss();
            }
        });
        Dialog build = new AlertDialog.Builder(getActivity()).setView(view).create();
        // Outside touches are ignored; the back key can still cancel the dialog, which sends
        // nothing.
        build.setCanceledOnTouchOutside(false);
        return build;
    }

    private void bindViews(View view) {
        confirmView = (TextView) view.findViewById(R.id.tv_dia_affirm);
        codeInput = (EditText) view.findViewById(R.id.input_code);
    }
}
