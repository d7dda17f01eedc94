/*
 * Asks the user to pick one of two options, an assign row and a recharge row, and reports the pick
 * on confirm. newInstance stores the title in the arguments and shows the dialog at once.
 * onCreateDialog binds the views, highlights the assign row and wires the two rows as a radio pair
 * that keeps ownerSelected in step with the highlighted row. Confirm hands ownerSelected to the
 * listener and dismisses, while cancel only dismisses. The listener is read only at click time, so
 * setListener can be called on the instance newInstance returns.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;

public class AssignModeDialog extends DialogFragment {
    AssignModeListener listener;
    private TextView titleView;
    private RelativeLayout assignLayout;
    private TextView assignText;
    private ImageView assignIcon;
    private RelativeLayout rechargeLayout;
    private TextView rechargeText;
    private TextView cancelView;
    private TextView confirmView;
    private ImageView rechargeIcon;
    /**
     * True means the assign row is chosen; it starts true to match fillData, which highlights the
     * assign row.
     */
    public boolean ownerSelected = true;

    /**
     * show() commits the fragment transaction with commit(), so this must run before the host
     * saves its state.
     */
    public static AssignModeDialog newInstance(FragmentManager manager, String title) {
        AssignModeDialog fragment = new AssignModeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        fragment.show(manager, "DlbDialog");
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dlb_dialog3, null);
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
                if (listener != null) {
                    // Sends the current choice: true if the assign row was tapped last or neither
                    // row was tapped, false after the recharge row.
                    listener.onConfirm(ownerSelected);
                }
                dismiss();
            }
        });
        // Each row's click selects its own text and icon and clears the other row's, so one row is
        // highlighted at a time and ownerSelected always names it.
        assignLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignText.setSelected(true);
                assignIcon.setSelected(true);
                rechargeText.setSelected(false);
                rechargeIcon.setSelected(false);
                ownerSelected = true;
            }
        });
        rechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                assignText.setSelected(false);
                assignIcon.setSelected(false);
                rechargeText.setSelected(true);
                rechargeIcon.setSelected(true);
                ownerSelected = false;
            }
        });
        Dialog build = new AlertDialog.Builder(getActivity()).setView(view).create();
        // Outside touches do not close the dialog; the back key still cancels it, and no listener
        // method is called then.
        build.setCanceledOnTouchOutside(false);
        return build;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_dia_title);
        assignLayout = (RelativeLayout) view.findViewById(R.id.rl_fenpie);
        assignText = (TextView) view.findViewById(R.id.tv_fenpei);
        assignIcon = (ImageView) view.findViewById(R.id.iv_fenpei);
        rechargeLayout = (RelativeLayout) view.findViewById(R.id.rl_chongzhi);
        rechargeText = (TextView) view.findViewById(R.id.tv_chongzhi);
        cancelView = (TextView) view.findViewById(R.id.tv_dia_cancle);
        confirmView = (TextView) view.findViewById(R.id.tv_dia_affirm);
        rechargeIcon = (ImageView) view.findViewById(R.id.iv_chongzhi);
    }

    /**
     * Must run after bindViews, because it writes into the views bindViews looks up.
     */
    private void fillData() {
        titleView.setText(getArguments().getString("title"));
        assignText.setSelected(true);
        assignIcon.setSelected(true);
    }

    public interface AssignModeListener {
        void onConfirm(boolean isSelectMyself);
    }

    public void setListener(AssignModeListener listener) {
        this.listener = listener;
    }
}
