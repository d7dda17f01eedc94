package com.rennelio.customer.certification;

import android.os.Bundle;
import android.view.View;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;

/**
 * Sample photos for the certificate type (extra TYPE): the hand-held ID for PERSON and
 * INDIVIDUAL, the business licence for INDIVIDUAL and PUBLIC, the company papers for PUBLIC.
 */
public class UploadSampleActivity extends DlbBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_sample);
        setTitleAndReturnRight("上传示例");
        String type = getIntent().getStringExtra("TYPE");
        boolean company = "PUBLIC".equals(type);
        findViewById(R.id.sample_hold).setVisibility(company ? View.GONE : View.VISIBLE);
        findViewById(R.id.sample_licence).setVisibility("PERSON".equals(type) ? View.GONE : View.VISIBLE);
        findViewById(R.id.sample_company).setVisibility(company ? View.VISIBLE : View.GONE);
    }
}
