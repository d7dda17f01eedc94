/*
 * Shows a promotion panel over a transparent background, with a close button and share and claim
 * actions. newInstance shows it without arguments. onCreate applies a no-title theme, and
 * onCreateView makes the window background transparent, inflates the layout and wires the three
 * views. Share and claim forward to the listener and then dismiss, while close only dismisses.
 */
package com.rennelio.customer.base.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rennelio.customer.R;

public class RollDialog extends DialogFragment {
    public interface RollDialogListener {
        void onShareClick();

        void onClaimClick();
    }

    RollDialogListener listener;

    public void setListener(RollDialogListener listener) {
        this.listener = listener;
    }

    private ImageView closeButton;
    private LinearLayout shareLayout;
    private LinearLayout claimLayout;

    /**
     * show() uses commit(), so the host must not have saved its state yet.
     */
    public static RollDialog newInstance(FragmentManager manager) {
        RollDialog rollDialog = new RollDialog();
        rollDialog.show(manager, "DlbDialog_ROll");
        return rollDialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 with a no-title theme; unlike GuideDialog, this theme is not full screen.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The transparent background leaves only the inflated panel visible over the screen
        // beneath.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_roll, null);
        bindViews(view);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close button calls dismiss() whether or not a listener is set.
                dismiss();
            }
        });
        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss() is reached only when a listener is set; with no listener the tap has no
                // effect.
                if (listener != null) {
                    listener.onShareClick();
                    dismiss();
                }
            }
        });
        claimLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // As with share, nothing happens without a listener, and the dialog stays open.
                if (listener != null) {
                    listener.onClaimClick();
                    dismiss();
                }
            }
        });
        return view;
    }

    private void bindViews(View view) {
        closeButton = (ImageView) view.findViewById(R.id.iv_dimiss);
        shareLayout = (LinearLayout) view.findViewById(R.id.ll_fx);
        claimLayout = (LinearLayout) view.findViewById(R.id.ll_lj);
    }
}
