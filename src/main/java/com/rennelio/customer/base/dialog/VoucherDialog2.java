/*
 * Lets the user pick one of three voucher types and reports the choice as an int: 1 for reduce, 2
 * for share, 3 for recall. newInstance passes a string of type digits as an argument and shows the
 * dialog. initViews reads that string, binds the views, shows a hint under each item whose digit
 * appears in it, and preselects reduce. Taps on the three item layouts go to onClick, which
 * updates the highlight and selectedType. The affirm text sends selectedType to the listener, the
 * cancel text calls onCancel, and both then dismiss.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.R;

public class VoucherDialog2 extends android.support.v4.app.DialogFragment implements View.OnClickListener {
    VoucherListener listener;
    private TextView cancelText;
    private TextView affirmText;

    private LinearLayout reduceLayout;
    private TextView reduceText;
    private TextView reduceHint;
    private ImageView reduceImage;
    private LinearLayout shareLayout;
    private TextView shareText;
    private TextView shareHint;
    private ImageView shareImage;
    private LinearLayout recallLayout;
    private TextView recallText;
    private TextView recallHint;
    private ImageView recallImage;

    private String notChooseTypes;
    /**
     * Starts at 1 to match the reduce item that initViews preselects, so affirming without any tap
     * reports 1.
     */
    private int selectedType = 1;

    public interface VoucherListener {
        void onCancel();

        void onSelect(int selectedType);
    }

    @Override
    public void onClick(View view) {
        // Each case highlights the tapped item with the b1 background and voucher_txt colour and
        // resets the other two to b2 and hei_textColor, so exactly one item looks selected at a
        // time. Any other view id changes nothing.
        switch (view.getId()){
            case R.id.voucher_reduce:
                reduceImage.setBackgroundResource(R.drawable.b1);
                shareImage.setBackgroundResource(R.drawable.b2);
                recallImage.setBackgroundResource(R.drawable.b2);
                reduceText.setTextColor(getResources().getColor(R.color.voucher_txt));
                shareText.setTextColor(getResources().getColor(R.color.hei_textColor));
                recallText.setTextColor(getResources().getColor(R.color.hei_textColor));
                selectedType = 1;
                break;
            case R.id.voucher_share:
                reduceImage.setBackgroundResource(R.drawable.b2);
                shareImage.setBackgroundResource(R.drawable.b1);
                recallImage.setBackgroundResource(R.drawable.b2);
                reduceText.setTextColor(getResources().getColor(R.color.hei_textColor));
                shareText.setTextColor(getResources().getColor(R.color.voucher_txt));
                recallText.setTextColor(getResources().getColor(R.color.hei_textColor));
                selectedType = 2;
                break;
            case R.id.voucher_recall:
                reduceImage.setBackgroundResource(R.drawable.b2);
                shareImage.setBackgroundResource(R.drawable.b2);
                recallImage.setBackgroundResource(R.drawable.b1);
                reduceText.setTextColor(getResources().getColor(R.color.hei_textColor));
                shareText.setTextColor(getResources().getColor(R.color.hei_textColor));
                recallText.setTextColor(getResources().getColor(R.color.voucher_txt));
                selectedType = 3;
                break;
        }
    }

    /**
     * types is searched with indexOf for each digit, so a string such as "13" shows the reduce and
     * recall hints. It must be non-null, because initViews calls indexOf on it directly.
     */
    public static VoucherDialog2 newInstance(FragmentManager fragmentManager, String types) {
        VoucherDialog2 voucherDialog = new VoucherDialog2();
        Bundle bundle = new Bundle();
        bundle.putString("notChoose", types);
        voucherDialog.setArguments(bundle);
        voucherDialog.show(fragmentManager, "DlbDialog_voucher");
        return voucherDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_voucher, null);

        initViews(view);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });

        affirmText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onSelect(selectedType);
                }
                dismiss();
            }
        });

        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).setView(view).create();
        // Outside touches do not close the dialog; closing through the cancel or affirm text is
        // the path that notifies the listener.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private void initViews(View view) {
        notChooseTypes = getArguments().getString("notChoose");
        cancelText = (TextView) view.findViewById(R.id.tv_dia_cancle);
        affirmText = (TextView) view.findViewById(R.id.tv_dia_affirm);

        reduceLayout = (LinearLayout) view.findViewById(R.id.voucher_reduce);
        reduceText = (TextView) view.findViewById(R.id.voucher_reduce_txt);
        reduceHint = (TextView) view.findViewById(R.id.voucher_reduce_hint);
        reduceImage = (ImageView) view.findViewById(R.id.voucher_reduce_img);
        shareLayout = (LinearLayout) view.findViewById(R.id.voucher_share);
        shareText = (TextView) view.findViewById(R.id.voucher_share_txt);
        shareHint = (TextView) view.findViewById(R.id.voucher_share_hint);
        shareImage = (ImageView) view.findViewById(R.id.voucher_share_img);
        recallLayout = (LinearLayout) view.findViewById(R.id.voucher_recall);
        recallText = (TextView) view.findViewById(R.id.voucher_recall_txt);
        recallHint = (TextView) view.findViewById(R.id.voucher_recall_hint);
        recallImage = (ImageView) view.findViewById(R.id.voucher_recall_img);
        // The hint only shows that the digit was listed; the item stays clickable and selectable
        // either way.
        if (-1 == notChooseTypes.indexOf("1")) {
            reduceHint.setVisibility(View.GONE);
        } else {
            reduceHint.setVisibility(View.VISIBLE);
        }
        reduceLayout.setOnClickListener(this);
        // performClick runs onClick for the reduce item at once, setting its highlight and
        // selectedType 1 before the user sees the dialog. It works before the share and recall
        // listeners are set, because onClick only needs their views, which are already found
        // above.
        reduceLayout.performClick();
        if (-1 == notChooseTypes.indexOf("2")) {
            shareHint.setVisibility(View.GONE);
        } else {
            shareHint.setVisibility(View.VISIBLE);
        }
        shareLayout.setOnClickListener(this);
        if (-1 == notChooseTypes.indexOf("3")) {
            recallHint.setVisibility(View.GONE);
        } else {
            recallHint.setVisibility(View.VISIBLE);
        }
        recallLayout.setOnClickListener(this);
    }


    public void setListener(VoucherListener listener) {
        this.listener = listener;
    }
}
