/*
 * Steps through five full-screen guide pages in one activity by swapping the content view, in the
 * order activity_guide_2, _1, _3, _4, _5. Each "know" button loads the next layout and binds that
 * page's two buttons to the same onClick. Any return button, or the last page's know button,
 * finishes the activity.
 */
package com.rennelio.customer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.rennelio.customer.R;

public class GuideActivity extends Activity implements View.OnClickListener{

    /**
     * Reused for every page after the first; each swap rebinds them to the new layout's views.
     */
    private ImageView return_up_2,return_up;
    private ImageView know_2,know;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide_2);
        return_up_2 = (ImageView) findViewById(R.id.return_up_2);
        know_2 = (ImageView) findViewById(R.id.know_2);
        return_up_2.setOnClickListener(this);
        know_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.know_2:
                // setContentView replaces the whole view tree, so the new page's buttons must be
                // looked up and given listeners again.
                setContentView(R.layout.activity_guide_1);
                return_up = (ImageView) findViewById(R.id.return_up);
                know = (ImageView) findViewById(R.id.know);
                return_up.setOnClickListener(this);
                know.setOnClickListener(this);
                break;
            case R.id.return_up_2:
            case R.id.return_up:
            case R.id.return_up_3:
            case R.id.return_up_4:
            case R.id.return_up_5:
            case R.id.know_5:
                finish();
                break;
            case R.id.know:
                setContentView(R.layout.activity_guide_3);
                return_up = (ImageView) findViewById(R.id.return_up_3);
                know = (ImageView) findViewById(R.id.know_3);
                return_up.setOnClickListener(this);
                know.setOnClickListener(this);
                break;
            case R.id.know_3:
                setContentView(R.layout.activity_guide_4);
                return_up = (ImageView) findViewById(R.id.return_up_4);
                know = (ImageView) findViewById(R.id.know_4);
                return_up.setOnClickListener(this);
                know.setOnClickListener(this);
                break;
            case R.id.know_4:
                setContentView(R.layout.activity_guide_5);
                return_up = (ImageView) findViewById(R.id.return_up_5);
                know = (ImageView) findViewById(R.id.know_5);
                return_up.setOnClickListener(this);
                know.setOnClickListener(this);
                break;
        }
    }
}
