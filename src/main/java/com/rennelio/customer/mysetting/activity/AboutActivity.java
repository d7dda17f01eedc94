/*
 * Shows a fixed-title screen whose text view displays the "about" string from the launching
 * intent. If that extra is missing or empty, the layout's own text stays.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;

public class AboutActivity extends DlbBaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate( savedInstanceState);
    setContentView(R.layout.activity_about);

    showAboutContent();
  }

  private void showAboutContent (){
    setTitleAndReturnRight("关于我们");
    TextView aboutContent = (TextView) findViewById(R.id.tv_about_content);
    Intent intent = getIntent();
    if (intent != null){
      // TextUtils.isEmpty treats a missing extra (null) the same as an empty one, so only real
      // content replaces the layout default.
      if (!TextUtils.isEmpty(intent.getStringExtra("about"))){
        aboutContent.setText(intent.getStringExtra("about"));
      }
    }

  }

}
