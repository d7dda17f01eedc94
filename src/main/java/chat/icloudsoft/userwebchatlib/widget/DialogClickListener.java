/*
 * Callbacks for confirming or cancelling a dialog, each handed the dialog; onConfirm also gets a
 * pwd string.
 */
package chat.icloudsoft.userwebchatlib.widget;

import android.app.Dialog;

public interface DialogClickListener {
    void onConfirm(Dialog dialog, String pwd);

    void onCancel(Dialog dialog);
}
