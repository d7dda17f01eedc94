/*
 * Shows images in a ViewPager that the view creates and fills itself. setImageResources builds one
 * ImageView page per URL and leaves loading and click handling to the caller's listener.
 * startImageCycle schedules a self-repeating task on this view that advances the pager every
 * CYCLE_DELAY milliseconds. The task runs until the view is detached from its window. Setting
 * images does not start the cycle; the caller must start it separately.
 */
package com.rennelio.customer.custom.ImageCycle;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel: one page per image URL, turning every 3 seconds once started. The listener
 * loads each image and hears the clicks.
 */
public class ImageCycleView extends FrameLayout {
    private static final long CYCLE_DELAY = 3000;
    private final ViewPager pager;
    private List<String> imageUrls = new ArrayList<>();
    private ImageClickListener listener;

    public interface ImageClickListener {
        void onImageClick(int position, View imageView);

        void displayImage(String imageURL, ImageView imageView);
    }

    /**
     * Moves one page forward and wraps at the end: with 3 images, page 2 goes to 0. With one or no
     * image it stays put but keeps rescheduling itself.
     */
    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            if (imageUrls.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % imageUrls.size());
            }
            postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageResources(List<String> urls, ImageClickListener imageClickListener) {
        // Copied so the page count stays fixed even if the caller later changes its own list.
        imageUrls = new ArrayList<>(urls);
        // Must be set before the adapter is attached, because page creation calls the listener
        // right away.
        listener = imageClickListener;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object o) {
                return view == o;
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured per page, so each click reports the index that page
                        // was built for.
                        listener.onImageClick(position, v);
                    }
                });
                listener.displayImage(imageUrls.get(position), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the exact view that instantiateItem returned, since isViewFromObject
                // treats the page view as its own key.
                container.removeView((View) object);
            }
        });
    }

    public void startImageCycle() {
        // Clearing any pending run first keeps repeated calls from stacking several timers that
        // would turn pages faster.
        removeCallbacks(cycleTask);
        postDelayed(cycleTask, CYCLE_DELAY);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating task so it no longer posts to a detached view.
        removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }
}
