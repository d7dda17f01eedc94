/*
 * General confirm dialog with a title, a message, and cancel and affirm buttons whose labels come
 * from the caller. Each newInstance stores the texts in the arguments and shows the fragment with
 * commitAllowingStateLoss. onCreateDialog binds the views, fills them from the arguments and wires
 * the buttons. Either button notifies the listener, if one is set, and then dismisses.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;

public class DlbDialog extends DialogFragment {

    private TextView titleView;
    private TextView messageView;
    private TextView cancelView;
    private TextView affirmView;
    DlbDialogListener listener;
    /**
     * Copied from the "isVisible" argument; true hides the cancel button and leaves only affirm.
     */
    private boolean visible;

    public static DlbDialog newInstance(FragmentManager manager, String title, String message, String cancleText, String affirmText, boolean isVisible) {
        DlbDialog fragment = new DlbDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("message",message);
        bundle.putString("cancle",cancleText);
        bundle.putString("affirm",affirmText);
        bundle.putBoolean("isVisible",isVisible);
        fragment.setArguments(bundle);
        fragment.showDialog(manager, "DlbDialog");
        return fragment;
    }
    /**
     * Leaves out "isVisible", so getBoolean returns false and the cancel button stays visible.
     */
    public static DlbDialog newInstance(FragmentManager manager, String title, String message, String cancleText, String affirmText) {
        DlbDialog fragment = new DlbDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title",title);
        bundle.putString("message",message);
        bundle.putString("cancle",cancleText);
        bundle.putString("affirm",affirmText);
        fragment.setArguments(bundle);
        fragment.showDialog(manager, "DlbDialog");
        return fragment;
    }

    /**
     * commitAllowingStateLoss lets the dialog be added even after the host has saved its state,
     * where commit() would throw. A dialog added that late is not restored if the activity is
     * recreated.
     */
    private void showDialog(FragmentManager manager, String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        // 显示DialogFragment
        ft.add(this, tag);
        // 提交
        ft.commitAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dlb_dialog, null);
        bindViews(view);
        fillData();
        // 点击取消
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    // The listener runs before dismiss(), while the dialog is still attached.
                    listener.mCancleClick();
                }
                dismiss();
            }
        });
        // 点击确定
        affirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.mAffirmClick();
                }
                dismiss();
            }
        });
        Dialog build = new AlertDialog.Builder(getActivity()).setView(view).create();
        build.setCanceledOnTouchOutside(false);
        return build;
    }

    private void bindViews(View view) {
        titleView = (TextView) view.findViewById(R.id.tv_dia_title);
        messageView = (TextView) view.findViewById(R.id.tv_dia_message);
        cancelView = (TextView) view.findViewById(R.id.tv_dia_cancle);
        affirmView = (TextView) view.findViewById(R.id.tv_dia_affirm);
    }

    /**
     * Reads every text from the arguments; a missing key gives null, which TextView shows as empty
     * text.
     */
    private void fillData() {
        titleView.setText(getArguments().getString("title"));
        messageView.setText(getArguments().getString("message"));
        cancelView.setText(getArguments().getString("cancle"));
        affirmView.setText(getArguments().getString("affirm"));
        visible = getArguments().getBoolean("isVisible");
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
        if(visible) {
            cancelView.setVisibility(View.GONE);
        }
    }

    public interface DlbDialogListener{
        void mAffirmClick();
        void mCancleClick();
    }

    public void setListener(DlbDialogListener listener) {
        this.listener = listener;
    }


}
