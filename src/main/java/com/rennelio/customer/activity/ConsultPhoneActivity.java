/*
 * Displays the hotline number passed in the "hotline" intent extra. Tapping the dial icon hands a
 * tel: URI to the system so a dialer opens with that number. The back icon acts like the system
 * Back key.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;

/**
 * 咨询电话
 */
public class ConsultPhoneActivity extends DlbBaseActivity implements View.OnClickListener{
    String hotline = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_phone);
        Intent intent = getIntent();
        // This replaces the empty default, and getStringExtra returns null when the extra is
        // absent.
        hotline = intent.getStringExtra("hotline");
        TextView txt_back = (TextView) findViewById(R.id.title_iv_left);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.title_text_center);
        title.setText("咨询电话");
        TextView txt_country_hotline = (TextView) findViewById(R.id.txt_country_hotline);
        // The number is shown after the label, separated from it by a tab.
        txt_country_hotline.setText(String.format("全国热线：\t%s",hotline));
        ImageView imv_dial = (ImageView) findViewById(R.id.imv_dial);
        setClickListeners(this,txt_back,imv_dial);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imv_dial:
                dial(hotline);
                break;
            case R.id.title_iv_left:
                // The back icon runs the same path as the system Back key.
                onBackPressed();
                break;
        }
    }

    private void dial(String phoneNumber) {
        // ACTION_VIEW on a tel: URI opens the dialer with the number filled in, without placing
        // the call.
        Uri uri = Uri.parse("tel:" + phoneNumber);
        Intent it = new Intent(Intent.ACTION_VIEW, uri);
        it.putExtra("com.android.browser.application_id", getPackageName());
        startActivity(it);
    }
}
