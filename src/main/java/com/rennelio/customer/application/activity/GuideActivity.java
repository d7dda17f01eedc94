/*
 * First-run walkthrough showing a ViewPager of four slide layouts with a row of dot indicators and
 * a skip button. The button only appears on the last slide. onCreate writes false to the "app_fir"
 * flag that BootActivity reads, so the guide is shown only until it is first opened. Each page
 * change rebuilds the dots and swaps between the dots and the button. The button goes to
 * BootActivity when a current user is stored, otherwise to LoginActivity, and then finishes this
 * screen.
 */
package com.rennelio.customer.application.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

public class GuideActivity extends DlbBaseActivity {
    private ViewPager viewPager;
    private GuidePagerAdapter adapter;
    private LinearLayout dotsLayout;
    private TextView[] dots;
    private int[] slideLayouts;
    private TextView skipButton;

    ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            updateDots(i);
            // The last index is length minus 1, which is 3 with four slides; there the dots are
            // hidden and the button is shown.
            if (i == slideLayouts.length - 1) {
                skipButton.setVisibility(View.VISIBLE);
                dotsLayout.setVisibility(View.GONE);
            } else {
                skipButton.setVisibility(View.GONE);
                dotsLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Written as the guide opens, so leaving before the last slide still counts as having seen
        // it.
        SpUtils.putBoolean(this, "app_fir", false);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        skipButton = (TextView) findViewById(R.id.btn_skip);

        slideLayouts = new int[]{
                R.layout.welcome_slide1,
                R.layout.welcome_slide2,
                R.layout.welcome_slide3,
                R.layout.welcome_slide4};
        // Must come after slideLayouts is assigned, because updateDots sizes the dot array from
        // it.
        updateDots(0);
        setTransparentStatusBar();
        adapter = new GuidePagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(pageListener);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果用户session没有过期，则直接进入主页面
                if (LoginStore.loadCurrentUser(GuideActivity.this) != null) {
                    startActivity(new Intent(GuideActivity.this, BootActivity.class));
                } else {
                    startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                }
                GuideActivity.this.finish();
            }
        });
    }

    private void updateDots(int index) {
        // Each call rebuilds every dot from scratch and removes the previous views first, instead
        // of recoloring the existing ones.
        dots = new TextView[slideLayouts.length];

        // Both color arrays are indexed by the page index, so each needs at least as many entries
        // as there are slides.
        int[] colorsActive = getResources().getIntArray(R.array.array_dot_active);
        int[] colorsInactive = getResources().getIntArray(R.array.array_dot_inactive);

        dotsLayout.removeAllViews();

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A single params object with a left margin of 30 is shared by every dot after the first,
        // which spaces them apart.
        params.setMargins(30, 0, 0, 0);

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(Html.fromHtml("&#8226;"));
            dots[i].setTextSize(30);
            dots[i].setTextColor(colorsInactive[index]);
            if (i > 0) {
                dots[i].setLayoutParams(params);
            }

            dotsLayout.addView(dots[i]);
        }

        // Guards the active-dot lookup for the case where there are no slides.
        if (dots.length > 0) {
            dots[index].setTextColor(colorsActive[index]);
        }
    }

    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public class GuidePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(slideLayouts[position], container, false);
            // The PagerAdapter contract applies here: the inflated view is added to the container
            // and returned as the page key. isViewFromObject matches that same view, and
            // destroyItem removes it.
            container.addView(view);

            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
