/*
 * Shows a full-screen carousel of advertisement images from the IndexListVO passed in the
 * launching intent under "ADV", and opens the linked web page when an image is tapped. onCreate
 * reads the extra and builds the presenter, then hands the data to showIndexList. showIndexList
 * copies each entry into four parallel lists, and setupCycleView gives the image list to
 * ImageCycleView together with a click listener that reads the other three lists at the same
 * position. Leaving by the close button or after a tap both go through finish, which posts a
 * ThirdEvent on the default EventBus.
 */
package com.rennelio.customer.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennelio.customer.R;
import com.rennelio.customer.base.bean.ThirdEvent;
import com.rennelio.customer.custom.ImageCycle.ImageCycleView;
import com.rennelio.customer.message.activity.WebInfoActivity;
import com.rennelio.customer.domain.IndexListVO;
import com.rennelio.customer.message.callback.IndexListCallback;
import com.rennelio.customer.message.presenter.ActivityPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class AdvertisingActivity extends FragmentActivity implements IndexListCallback {
    ImageCycleView cycleView;
    /**
     * The four lists below run in parallel: index i in each holds the image, link, title and
     * number of the same entry. They are only appended together in showIndexList, so they always
     * have equal length.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> linkUrls = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> activityNums = new ArrayList<>();
    ImageView closeButton;
    ActivityPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_advertising);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The extra can be missing, which gives null here; showIndexList accepts null and still
        // starts the carousel, with no images.
        IndexListVO indexListVO = (IndexListVO) getIntent().getSerializableExtra("ADV");
        cycleView = (ImageCycleView) findViewById(R.id.cycleView);
        closeButton = (ImageView) findViewById(R.id.close_advertising);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created before showIndexList runs, because the click listener built there reports taps
        // through this presenter.
        presenter = new ActivityPresenter(this);

        showIndexList(indexListVO);
    }

    public void setupCycleView(ArrayList<String> imageURLs) {
        ImageCycleView.ImageClickListener imageClickListener = new ImageCycleView.ImageClickListener() {
            @Override
            public void onImageClick(int position, View imageView) {
                // The position indexes the parallel lists. For example, tapping the second image
                // (position 1) reports activityNums[1] and then opens titles[1] at linkUrls[1].
                presenter.clickActivity(activityNums.get(position), "true");


                com.c.a.b_2.a(AdvertisingActivity.this, "Advertising");
                Intent intent = new Intent(AdvertisingActivity.this, WebInfoActivity.class);
                intent.putExtra("TITLE", titles.get(position));
                intent.putExtra("URL", linkUrls.get(position));
                intent.putExtra("KIND", true);
                startActivity(intent);
                // Goes through the overridden finish below, so a ThirdEvent is posted after the
                // web page is launched.
                finish();
            }

            @Override
            public void displayImage(String imageURL, ImageView imageView) {
                // Glide loads each URL asynchronously into whichever ImageView the carousel
                // supplies for that slot.
                Glide.with(AdvertisingActivity.this).load(imageURL).into(imageView);
            }
        };

        // The listener is registered together with the image list before cycling starts, so every
        // slide has a loader and a click handler.
        cycleView.setImageResources(imageURLs, imageClickListener);
        cycleView.startImageCycle();
    }

    @Override
    public void showIndexList(IndexListVO result) {
        // A null result adds nothing, but the carousel is still set up with the empty lists.
        if (result != null) {
            for (IndexListVO.ActivityList activityList : result.activityList) {
                imageUrls.add(activityList.indexImageUrl);
                linkUrls.add(activityList.linkUrl);
                titles.add(activityList.name);
                activityNums.add(activityList.advertiseActivityNum);
            }
        }
        setupCycleView(imageUrls);
    }

    @Override
    public void showToastInfo(String toastInfo) {

    }

    @Override
    public void showProgress(String progressInfo) {

    }

    @Override
    public void showCancelableProgress(String progressInfo) {

    }

    @Override
    public boolean isProgressShowing() {
        return false;
    }

    @Override
    public void hideProgress() {

    }

    /**
     * Every way out of this screen ends here, whether the close button or an image tap. The
     * ThirdEvent posted after the normal finish lets subscribers carry on; ContainerActivity posts
     * the same event when it shows no advertisement at all.
     */
    @Override
    public void finish() {
        super.finish();
        EventBus.getDefault().post(new ThirdEvent());
    }
}
