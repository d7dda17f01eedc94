/*
 * Shows a four-page full-screen guide in a ViewPager with a row of four indicator dots. The last
 * page carries a start button that opens LoginActivity and closes the guide. All pages are built
 * once in onCreate and kept in pageViews, and the inner adapter adds and removes those same views
 * as the pager asks. Page changes reach onPageSelected, which highlights the dot with the same
 * index.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.activity.LoginActivity;

public class NavigationActivity extends DlbBaseActivity implements ViewPager.OnPageChangeListener
{

    ViewPager viewPager;
    View[] pageViews;
    ImageView[] pointViews;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The window feature and fullscreen flags are set before super.onCreate and
        // setContentView, because requestWindowFeature must be called before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav);
        // selectPoint indexes these dots by page position, so their count must match the length of
        // resIds.
        pointViews = new ImageView[]{
                (ImageView) findViewById(R.id.nav_point_1),
                (ImageView) findViewById(R.id.nav_point_2),
                (ImageView) findViewById(R.id.nav_point_3),
                (ImageView) findViewById(R.id.nav_point_4)
        };
        viewPager = (ViewPager) findViewById(R.id.vp_images);
        int[] resIds = new int[]{
                R.drawable.anav_1, R.drawable.anav_2, R.drawable.anav_3, R.drawable.anav_4
        };

        // Inflated without a parent, because the pager adds it as a child in instantiateItem.
        View lastView = (View) getLayoutInflater().inflate(R.layout.view_nav_last, null);
        lastView.findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivity(new Intent(NavigationActivity.this,
                        LoginActivity.class));
                finish();
            }
        });
        pageViews = new View[resIds.length];
        for (int i = 0; i < pageViews.length; i++)
        {
            // The last slot holds the inflated start-button layout, with its image as the
            // background. The other slots are plain ImageViews.
            if (i == pageViews.length - 1)
            {
                lastView.setBackgroundResource(resIds[i]);
                pageViews[i] = lastView;
            }
            else
            {
                pageViews[i] = new ImageView(this);
                pageViews[i].setBackgroundResource(resIds[i]);
            }
        }
        //load view into viewpager
        viewPager.setAdapter(new NavigationPagerAdapter());
        viewPager.addOnPageChangeListener(this);
        // Stores false under "first_boot" each time the guide is created.
        putBooleanPref("first_boot", false);
        // The pager starts on page 0 and onPageSelected fires only on changes, so the first dot is
        // selected by hand.
        selectPoint(0);
    }

    private void selectPoint(int position)
    {
        for (int i = 0; i < pointViews.length; i++)
        {
            // Exactly one dot ends up selected: the one whose index equals position.
            pointViews[i].setSelected(position == i);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        System.out.println(position);
    }

    @Override
    public void onPageSelected(int position)
    {
        selectPoint(position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

    class NavigationPagerAdapter extends PagerAdapter
    {

        @Override
        public int getCount()
        {
            return pageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1)
        {
            // instantiateItem returns the page View itself as the key, so an identity comparison
            // matches a page to its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object)
        {
            ((ViewPager) container).removeView(pageViews[position]);
        }

        /**
         * Pages are never recreated. The prebuilt view at position is added to the pager and
         * returned as its key, and destroyItem removes that same view.
         */
        @Override
        public Object instantiateItem(View container, int position)
        {
            ((ViewPager) container).addView(pageViews[position]);
            return pageViews[position];
        }
    }
}
