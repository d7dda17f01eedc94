/*
 * Shows a full-screen advertising carousel. onCreate reads an IndexListVO from the "ADV" extra.
 * loadAdvertisements copies each activity entry into four parallel lists (image, link, title, ad
 * number), then setupCycleView hands the image list to ImageCycleView and starts it. Tapping an
 * image reports the click through AdTracker and opens WebInfoActivity with that entry's title and
 * link. Closing goes through finish, which plays a slide animation.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rennelio.customer.R;
import com.rennelio.customer.domain.IndexListVO;
import com.rennelio.customer.presenter.AdTracker;
import com.rennelio.customer.presenter.impl.AdPresenterImpl;
import com.rennelio.customer.view.ImageCycle.ImageCycleView;

import java.util.ArrayList;

public class AdvertisingActivity extends DlbBaseActivity {

    ImageCycleView cycleView;

    /**
     * These four lists stay aligned: entry i of each comes from the same activityList element, so
     * one carousel position indexes all of them.
     */
    ArrayList<String> imageUrls = new ArrayList<>();
    ArrayList<String> linkUrls = new ArrayList<>();
    ArrayList<String> titles = new ArrayList<>();
    ArrayList<String> advertiseNums = new ArrayList<>();

    AdTracker adTracker;
    ImageView closeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_advertising);

        // Forces the window to full width and height whatever the theme's default size is.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        IndexListVO advertisement = (IndexListVO) getIntent().getSerializableExtra("ADV");

        cycleView = (ImageCycleView) findViewById(R.id.cycleView);

        closeButton = (ImageView) findViewById(R.id.close_advertising);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdvertisingActivity.this.finish();
            }
        });

        adTracker = new AdPresenterImpl();

        loadAdvertisements(advertisement);
    }

    public void setupCycleView(ArrayList<String> imageUrls) {

        ImageCycleView.ImageCycleListener listener = new ImageCycleView.ImageCycleListener() {

            @Override
            public void onImageClick(int position, View imageView) {
                // Reports the ad number at the tapped position, with "true" as the second
                // argument, before opening the link page.
                adTracker.reportClick(advertiseNums.get(position), "true");

                Intent intent = new Intent(AdvertisingActivity.this, WebInfoActivity.class);
                intent.putExtra("TITLE", titles.get(position));
                intent.putExtra("URL", linkUrls.get(position));
                startActivity(intent);
            }

            @Override
            public void loadImage(String imageURL, ImageView imageView) {
                // The carousel asks for each URL in turn, and Glide fetches the image and sets it
                // on the view.
                Glide.with(AdvertisingActivity.this).load(imageURL).into(imageView);
            }


        };

        cycleView.setImageUrls(imageUrls, listener);
        cycleView.start();

    }

    public void loadAdvertisements(IndexListVO advertisement) {

        // A null extra leaves all four lists empty, and the carousel is still set up and started
        // with no images.
        if (advertisement != null) {
            for (IndexListVO.ActivityList content : advertisement.activityList) {
                imageUrls.add(content.indexImageUrl);
                linkUrls.add(content.linkUrl);
                titles.add(content.name);
                advertiseNums.add(content.advertiseActivityNum);
            }
        }

        setupCycleView(imageUrls);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_from_bottom);
    }
}
