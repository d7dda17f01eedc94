/*
 * DialogFragment that asks for a phone number and a choice between shop owner and clerk, titled
 * with the shop name from its arguments. The two role views act as a radio pair sharing the
 * shopOwner flag. Confirm hands the phone text and flag to the listener, if one is set, and then
 * dismisses.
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

/**
 * Adds a cashier to a shop: phone number and role (shop owner or clerk, clerk first).
 */
public class RoleDialog extends DialogFragment {
    /**
     * Read only when a button is clicked, so setListener may be called after showDialog, before
     * the user acts.
     */
    RoleListener listener;
    /**
     * Starts false, which matches the clerk view being preselected in onCreateDialog.
     */
    private boolean shopOwner;

    public interface RoleListener {
        void onCancel();

        void onConfirm(String phone, boolean isShopOwner);
    }

    /**
     * Puts the shop name under "shopName", which onCreateDialog reads as the title, then shows the
     * fragment under the tag "RoleDialog".
     */
    public static RoleDialog showDialog(FragmentManager manager, String shopName) {
        RoleDialog fragment = new RoleDialog();
        Bundle bundle = new Bundle();
        bundle.putString("shopName", shopName);
        fragment.setArguments(bundle);
        fragment.show(manager, "RoleDialog");
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.core_dialog_role, null);
        ((TextView) view.findViewById(R.id.tv_dia_title)).setText(getArguments().getString("shopName"));
        final EditText phoneInput = (EditText) view.findViewById(R.id.role_phone);
        final View ownerView = view.findViewById(R.id.role_owner);
        final View clerkView = view.findViewById(R.id.role_clerk);
        // Clerk is the starting choice, in line with shopOwner's default of false.
        clerkView.setSelected(true);
        View.OnClickListener roleClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares view identity: a tap on the owner view sets true, any other view wired
                // here (only the clerk view) sets false. The two setSelected calls keep exactly
                // one role highlighted.
                shopOwner = v == ownerView;
                ownerView.setSelected(shopOwner);
                clerkView.setSelected(!shopOwner);
            }
        };
        ownerView.setOnClickListener(roleClick);
        clerkView.setOnClickListener(roleClick);
        view.findViewById(R.id.tv_dia_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons tolerate a missing listener and still dismiss.
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        view.findViewById(R.id.tv_dia_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The phone text is passed untrimmed; no format check is done here.
                    listener.onConfirm(phoneInput.getText().toString(), shopOwner);
                }
                dismiss();
            }
        });
        Dialog build = new AlertDialog.Builder(getActivity()).setView(view).create();
        // An outside tap does not close the dialog; the buttons are the way out.
        build.setCanceledOnTouchOutside(false);
        return build;
    }

    public void setListener(RoleListener listener) {
        this.listener = listener;
    }
}
