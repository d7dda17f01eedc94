/*
 * Shows a pager of pictures opened at the tapped one. The adapter gets a close listener over this
 * activity, so a tap on a picture can finish the screen. The activity is registered with
 * ActivityManager on creation.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import chat.icloudsoft.userwebchatlib.ui.adapter.PreViewAdapter;
import chat.icloudsoft.userwebchatlib.ui.base.BaseActivity;
import chat.icloudsoft.userwebchatlib.utils.ActivityManager;

import com.rennelio.customer.R;

import java.util.ArrayList;

/**
 * The chat's pictures full screen (extras URLS: the pictures, POSITION: the one tapped); a tap closes it.
 */
public class PreViewActivitiy extends BaseActivity {
    public static final String URLS = "urls";
    public static final String POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_preview);
        ActivityManager.pushActivity(this);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(URLS);
        // A missing URL list becomes an empty one, so the pager still gets an adapter and shows
        // nothing.
        PreViewAdapter adapter = new PreViewAdapter(this, urls == null ? new ArrayList<String>() : urls);
        adapter.setOnCloseListener(new PreViewCloseListener(this));
        ViewPager pager = (ViewPager) findViewById(R.id.chat_preview_pager);
        pager.setAdapter(adapter);
        // Without a position extra the pager opens at the first picture; ChatAdapter's preview
        // always puts one, clamped to zero or more.
        pager.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
    }
}
