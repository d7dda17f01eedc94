/*
 * Builds an alert with a text field for the refund reason and two buttons. The positive button
 * passes the trimmed text to RefundListener. An empty field yields an empty string rather than
 * null.
 */
package com.rennelio.customer.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * Asks for the refund reason; confirming hands it to the listener.
 */
public class RefundDialog {

    public interface RefundListener {
        void onConfirm(String reason);
    }

    private final AlertDialog.Builder builder;

    public RefundDialog(Context context, final RefundListener listener) {
        // The field is created once per dialog instance, so a second show from the same builder
        // reuses this view.
        final EditText reasonEdit = new EditText(context);
        reasonEdit.setHint("退款原因");
        builder = new AlertDialog.Builder(context).setTitle("确定退款").setView(reasonEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The reason is read at click time, so it reflects whatever the user
                        // typed.
                        listener.onConfirm(reasonEdit.getText().toString().trim());
                    }
                });
    }

    public void show() {
        builder.show();
    }
}
