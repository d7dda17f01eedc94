/*
 * Shows a modal success dialog whose only control is a back image; tapping it notifies an optional
 * SuccessListener and then dismisses. newInstance shows the fragment at once and returns it, so
 * callers attach the listener afterward. That order works because the listener is read only when
 * the image is tapped.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.rennelio.customer.R;

/**
 * Has only a back image and takes no arguments. The listener, if set, is told before dismiss() runs.
 */
public class SuccessDialog extends android.support.v4.app.DialogFragment  {
    SuccessListener listener;
    private ImageView backImage;

    public interface SuccessListener {
        void onBack();
    }

    /**
     * Calls show() before returning, so the dialog is already committed to the fragment manager
     * when the caller receives it.
     */
    public static SuccessDialog newInstance(FragmentManager fragmentManager) {
        SuccessDialog dialog = new SuccessDialog();
        dialog.show(fragmentManager, "DlbDialog_success");
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_success, null);
        initViews(view);

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onBack();
                }
                dismiss();
            }
        });

        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        // A colour value of 0 is fully transparent, so the inflated layout's own background shows
        // instead of the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    private void initViews(View view) {
        backImage = (ImageView) view.findViewById(R.id.open_voucher_back);
    }


    public void setListener(SuccessListener listener) {
        this.listener = listener;
    }
}
