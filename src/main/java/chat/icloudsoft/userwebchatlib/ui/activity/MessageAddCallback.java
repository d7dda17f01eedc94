/*
 * Request callback that casts the result to MessBean, appends it to the activity's message list,
 * scrolls to the new last position and refreshes the adapter. Unlike AddMessageRunnable it makes
 * no newness check, and failures are ignored.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.data.bean.MessBean;
import chat.icloudsoft.userwebchatlib.data.callback.RequestCallBack;

class MessageAddCallback implements RequestCallBack {
    final SessionDetailsActivity activity;

    MessageAddCallback(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        addMessage((MessBean) result);
    }

    /**
     * 更新界面
     */
    public void addMessage(MessBean messBean) {
        activity.mList.add(messBean);
        activity.mListView.scrollToPosition(activity.mList.size() - 1);
        activity.mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailed(int type, String error) {

    }
}
