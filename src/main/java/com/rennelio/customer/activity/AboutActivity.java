/*
 * Shows a static about screen. onCreate inflates the layout and then initViews sets the title and
 * hides the right title icon. It fills the body text from the launching intent's "about" extra
 * after passing it through AmountFormatter.formatText. The left title view closes the screen.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.util.AmountFormatter;

/**
 * 关于页面
 */
public class AboutActivity extends DlbBaseActivity implements View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initViews();
    }

    private void initViews() {
        TextView left = (TextView) findViewById(R.id.title_iv_left);
        View right = findViewById(R.id.title_iv_right);
        right.setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.title_text_center);
        title.setText(getResources().getString(R.string.title_activity_about));
        TextView tvAbout = (TextView) findViewById(R.id.tv_about_content);
        Intent intend = getIntent();

        if (intend != null) {
            StringBuffer sb = new StringBuffer();
            // Two full-width spaces go in front of the formatted text as a first-line indent.
            sb.append("　　").append(AmountFormatter.formatText(intend.getStringExtra("about")));
            tvAbout.setText(sb.toString());
        } else {
            tvAbout.setText("");
        }

        // Only the left view gets this listener, so onClick only ever sees its id.
        setClickListeners(this, left);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_left:
                finish();
                break;

            default:
                break;
        }
    }


}
