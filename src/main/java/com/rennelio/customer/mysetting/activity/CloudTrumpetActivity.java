/*
 * Shows a static instructions layout whose OK button opens TrumpetBindingActivity on top of this
 * screen. This screen is not finished, so pressing back returns here.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;

public class CloudTrumpetActivity extends DlbBaseActivity {


  @Override
  protected void onCreate( Bundle savedInstanceState) {
    super.onCreate( savedInstanceState);
    setContentView(R.layout.activity_cloudtrumpet);
    setTitleAndReturnRight("云喇叭网络配置说明");
    findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startActivity(new Intent(CloudTrumpetActivity.this,TrumpetBindingActivity.class));

      }
    });
  }
}
