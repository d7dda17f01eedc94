/*
 * Binds an ActivityListVO to a cycling image banner. setData rebuilds index-aligned lists of image
 * URLs, link URLs and names from the activity results, hands the image URLs to ImageCycleView and
 * starts the cycle. A tap at a given position logs an event and opens WebInfoActivity with that
 * position's name and link.
 */
package com.rennelio.customer.home.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.view.BaseViewHolder;
import com.rennelio.customer.custom.ImageCycle.ImageCycleView;
import com.rennelio.customer.domain.ActivityListVO;
import com.rennelio.customer.message.activity.WebInfoActivity;
import com.stats.event.EventTracker;

import java.util.ArrayList;

public class HomeBannerHolder extends BaseViewHolder<ActivityListVO> {

    private ImageCycleView mCycleView;
    private Activity mActivity;
    ArrayList<String> urlList = new ArrayList<>();
    ArrayList<String> urls = new ArrayList<>();
    ArrayList<String> names = new ArrayList<>();
    ArrayList<String> nums = new ArrayList<>();

    public HomeBannerHolder(View itemView) {
        super(itemView);
        mCycleView = (ImageCycleView) itemView.findViewById(R.id.cycleView);
    }

    /**
     * The Activity used for taps and events comes from context, not from the parent. The
     * single-View constructor leaves it unset, so this constructor is the one that supports taps.
     */
    public HomeBannerHolder(Context context, int resId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
        mActivity = (Activity) context;
    }

    @Override
    public void setData(ActivityListVO item) {
        // These lists are fields reused across binds and read later by the click listener, so they
        // are cleared first. Entry i of each list belongs to the same activity result.
        urlList.clear();
        urls.clear();
        names.clear();
        nums.clear();

        for(ActivityListVO.ActivityResultList bean:item.activityResultList){
            urlList.add(bean.indexImageUrl);
            urls.add(bean.linkUrl);
            names.add(bean.name);
            nums.add(bean.advertiseActivityNum);
        }


        mCycleView.setImageResources(urlList, new ImageCycleView.ImageClickListener() {
            @Override
            public void onImageClick(int position, View view) {
                EventTracker.onEvent(mActivity,"HomeBanner");

                Intent intent = new Intent(mActivity, WebInfoActivity.class);
                // position indexes the lists filled above; for example, a tap on the second image
                // opens with names.get(1) as title and urls.get(1) as the URL.
                intent.putExtra("TITLE", names.get(position));
                intent.putExtra("URL", urls.get(position));
                intent.putExtra("KIND", true);
                mActivity.startActivity(intent);
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Images load through the application instance rather than through mActivity.
                Glide.with(DlbApplication.getInstance()).load(imageURL).into(imageView);
            }
        });
        mCycleView.startImageCycle();
    }
}
