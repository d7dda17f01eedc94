/*
 * When the preview adapter reports a close, removes the preview activity from ActivityManager's
 * stack and then finishes it. The activity is popped before finish is called.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.ui.adapter.PreViewAdapter;
import chat.icloudsoft.userwebchatlib.utils.ActivityManager;

class PreViewCloseListener implements
        PreViewAdapter.OnCloseListener {
    final PreViewActivitiy activity;

    PreViewCloseListener(PreViewActivitiy activity) {
        this.activity = activity;
    }

    @Override
    public void onClose() {
        ActivityManager.popStackActivity(activity);
        activity.finish();
    }
}
