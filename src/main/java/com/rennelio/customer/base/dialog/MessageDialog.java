package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;

/**
 * A message with a single confirm button.
 */
public class MessageDialog extends DialogFragment {
    MessageDialogListener listener;

    public interface MessageDialogListener {
        void onConfirm();
    }

    public static MessageDialog newInstance(FragmentManager manager, String message, String affirmText) {
        MessageDialog fragment = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("affirm", affirmText);
        fragment.setArguments(bundle);
        fragment.show(manager, "MessageDialog");
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dlb_dialog, null);
        ((TextView) view.findViewById(R.id.tv_dia_message)).setText(getArguments().getString("message"));
        TextView affirmView = (TextView) view.findViewById(R.id.tv_dia_affirm);
        affirmView.setText(getArguments().getString("affirm"));
        view.findViewById(R.id.tv_dia_cancle).setVisibility(View.GONE);
        affirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();
            }
        });
        Dialog build = new AlertDialog.Builder(getActivity()).setView(view).create();
        build.setCanceledOnTouchOutside(false);
        return build;
    }

    public void setListener(MessageDialogListener listener) {
        this.listener = listener;
    }
}
