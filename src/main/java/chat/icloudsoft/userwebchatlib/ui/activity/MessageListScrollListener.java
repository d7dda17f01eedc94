/*
 * Passes each scroll-state change of the message RecyclerView to the activity's adapter through
 * setScrollState. It also looks up the last visible position when the list uses a
 * LinearLayoutManager.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * 滑动监听
 */
class MessageListScrollListener extends RecyclerView.OnScrollListener {
    final SessionDetailsActivity activity;

    MessageListScrollListener(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The null check lets scroll events arrive before the adapter is assigned without
        // throwing.
        if (activity.mAdapter != null) {
            activity.mAdapter.setScrollState(newState);
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Other layout managers skip the position lookup.
        if (layoutManager instanceof LinearLayoutManager) {
            int lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            if (lastVisibleItemPosition > 0) {
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
