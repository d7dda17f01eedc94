/*
 * Feeds a ViewPager one full-size ImageView per URL, built in instantiateItem and dropped in
 * destroyItem. The view itself is the page key, so isViewFromObject is a plain identity check.
 * Glide loads each picture with the application context, so a load is not bound to the activity
 * holding the pager.
 */
package chat.icloudsoft.userwebchatlib.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The pictures of the preview, one a page; a tap on one closes the preview.
 */
public class PreViewAdapter extends PagerAdapter {
    private final Context context;
    private final List<String> urls;
    /**
     * Optional; it is null until setOnCloseListener is called, and a tap with none set does
     * nothing.
     */
    private OnCloseListener onCloseListener;

    public PreViewAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Override
    public int getCount() {
        return urls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh view on every call; destroyItem removes it again, so no page view is reused.
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context.getApplicationContext()).load(urls.get(position)).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCloseListener != null) {
                    onCloseListener.onClose();
                }
            }
        });
        // The view must be in the container before it is returned, or the pager shows an empty
        // page.
        container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnCloseListener {
        void onClose();
    }
}
