/*
 * Hides both the emoji panel and the attachment panel of the session screen when the base activity
 * reports that the soft keyboard was hidden. A false value leaves both panels as they are.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import android.view.View;

import chat.icloudsoft.userwebchatlib.ui.base.BaseActivity;

class EmojiAttachmentHideListener implements
        BaseActivity.OnSoftInputChangeListener {
    final SessionDetailsActivity activity;

    EmojiAttachmentHideListener(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSoftInputChange(boolean hideSoftInput) {
        if (hideSoftInput) { //隐藏所有控件
            activity.mFlEmojiContent.setVisibility(View.GONE);
            activity.mFlAttachmentContent.setVisibility(View.GONE);
        }
    }
}
