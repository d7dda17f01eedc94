/*
 * Keeps InitEmojiUtils.mCurrentPage equal to the emoji ViewPager's selected page. The field is
 * reached through the class, so the index is shared by every user of it, not held per activity.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import android.support.v4.view.ViewPager;

import chat.icloudsoft.userwebchatlib.utils.InitEmojiUtils;

class PageChangeListener implements
        ViewPager.OnPageChangeListener {
    final SessionDetailsActivity activity;

    PageChangeListener(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        InitEmojiUtils.mCurrentPage = position;

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }
}
