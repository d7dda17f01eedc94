/*
 * Switches the input bar between send mode and attachment mode as the user types. Any text shows
 * and enables the send button, hides and disables the attachment icon, and sets SendButttonFlag.
 * An empty box hides the send button, shows and enables the attachment icon, and clears the flag.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

    /*
     * 输入框改变监听
     */

class InputTextWatcher implements TextWatcher {
    final SessionDetailsActivity activity;

    InputTextWatcher(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the length of the whole current text counts, not the edited range. Deleting the
        // last character, length 1 to 0, flips the bar back to attachment mode.
        if (s.length() > 0) {
            activity.mBtnSend.setVisibility(View.VISIBLE);
            activity.mIvAttachment.setVisibility(View.GONE);
            activity.mBtnSend.setClickable(true);
            activity.mIvAttachment.setClickable(false);
            activity.SendButttonFlag = true;

        } else {
            activity.mBtnSend.setVisibility(View.GONE);
            activity.mIvAttachment.setVisibility(View.VISIBLE);
            activity.mIvAttachment.setClickable(true);
            activity.SendButttonFlag = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
