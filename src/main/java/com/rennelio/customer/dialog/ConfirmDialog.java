/*
 * Wraps an AlertDialog.Builder that holds a message and a positive button wired to
 * ConfirmListener. The constructor adds a negative button unless singleButton is set. setMessage
 * must be called before show for the text to appear, and each show call builds and shows a new
 * dialog from the same builder.
 */
package com.rennelio.customer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message with a confirm button; without singleButton it also has a cancel button.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    private final AlertDialog.Builder builder;

    public ConfirmDialog(Context context, boolean singleButton, final ConfirmListener listener) {
        builder = new AlertDialog.Builder(context).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onConfirm();
            }
        });
        if (!singleButton) {
            // A null click listener makes the negative button only close the dialog, without
            // calling ConfirmListener.
            builder.setNegativeButton("取消", null);
        }
    }

    /**
     * The default form has two buttons.
     */
    public ConfirmDialog(Context context, ConfirmListener listener) {
        this(context, false, listener);
    }

    public void setMessage(String message) {
        builder.setMessage(message);
    }

    public void showDialog() {
        builder.show();
    }

    public void show() {
        showDialog();
    }
}
