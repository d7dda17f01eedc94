/*
 * Shows a titleless confirm dialog whose message is the hotline taken from the starting intent,
 * with a button that opens the dialer prefilled with that number. The context must be an Activity,
 * since the constructor casts it to read the intent.
 */
package com.rennelio.customer.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.utils.LogUtils2;

/**
 * Offers to dial the hotline that the calling screen was started with (extra "hotline").
 */
public class CallDialog extends Dialog {

    public CallDialog(final Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_dlb_dialog);
        // A missing extra yields null, which shows as blank text; string concatenation then makes
        // the dial URI tel:null.
        final String hotline = ((Activity) context).getIntent().getStringExtra("hotline");
        ((TextView) findViewById(R.id.tv_dia_title)).setText("客服热线");
        ((TextView) findViewById(R.id.tv_dia_message)).setText(hotline);
        ((TextView) findViewById(R.id.tv_dia_affirm)).setText("呼叫");
        findViewById(R.id.tv_dia_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dia_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // ACTION_DIAL only fills the number into the dialer; the user still places the
                    // call.
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + hotline)));
                } catch (ActivityNotFoundException e) {
                    LogUtils2.log("no dialer: " + e);
                }
                dismiss();
            }
        });
    }
}
