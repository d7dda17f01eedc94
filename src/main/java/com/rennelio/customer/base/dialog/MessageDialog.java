/*
 * Shows a one-button message dialog built on DlbDialog. newInstance packs the message and button
 * text into the fragment's arguments and shows it at once. setListener then turns DlbDialog's
 * two-button callback into a single onConfirm.
 */
package com.rennelio.customer.base.dialog;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

/**
 * A message with a single confirm button: a DlbDialog without title and cancel.
 */
public class MessageDialog extends DlbDialog {

    public interface MessageDialogListener {
        void onConfirm();
    }

    /**
     * Shows the dialog before returning it, so the caller attaches its listener to a dialog
     * already queued on the manager under the tag "MessageDialog".
     */
    public static MessageDialog newInstance(FragmentManager manager, String message, String affirmText) {
        MessageDialog fragment = new MessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("message", message);
        bundle.putString("affirm", affirmText);
        bundle.putBoolean("isVisible", true);
        fragment.setArguments(bundle);
        fragment.show(manager, "MessageDialog");
        return fragment;
    }

    public void setListener(final MessageDialogListener listener) {
        // The cancel callback is left empty because this dialog offers only the confirm action.
        setListener(new DlbDialogListener() {
            @Override
            public void mAffirmClick() {
                // No null check here: the listener passed to setListener must not be null once the
                // button can be pressed.
                listener.onConfirm();
            }

            @Override
            public void mCancleClick() {
            }
        });
    }
}
