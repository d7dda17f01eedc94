/*
 * Manages the notification setting. One icon toggles a boolean stored under My_On_Off_Message and
 * passes the matching enabled flag to the application's message service. A second icon opens
 * CaptureActivity with an open_close extra set to true. The stored flag is read in onCreate so the
 * icon matches the saved choice.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.util.PrefUtil;
import com.rennelio.customer.zbar.CaptureActivity;

public class InfromManageActivity extends DlbBaseActivity implements View.OnClickListener {
    ImageView im_infrom_message;
    ImageView iv_infrom_camera;
    /**
     * True shows the infrom_close icon and goes with messages disabled; defaults to false when
     * nothing is stored.
     */
    private boolean state = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alter_infrom);
        state = PrefUtil.getBoolean(DlbApplication.getInstance(), "My_On_Off_Message", false);
        TextView title_iv_left = (TextView) findViewById(R.id.title_iv_left);
        ImageView title_iv_right=(ImageView) findViewById(R.id.title_iv_right);
        title_iv_right.setVisibility(View.INVISIBLE);
        TextView title_text_center = (TextView) findViewById(R.id.title_text_center);
        im_infrom_message = (ImageView) findViewById(R.id.im_infrom_message);
        iv_infrom_camera = (ImageView) findViewById(R.id.iv_infrom_camera);
        updateSwitchIcon(state, im_infrom_message);
        title_text_center.setText("通知管理");
        setClickListeners(this, title_iv_left,im_infrom_message,iv_infrom_camera);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_infrom_message:
                // The flag is flipped, redrawn and persisted first; the message service then
                // receives its opposite.
                state = !state;
                updateSwitchIcon(state, im_infrom_message);
                PrefUtil.putBoolean(this, "My_On_Off_Message", state);
                if (state) {
                    DlbApplication.getMessageService().setMessageEnabled(false);
                } else {
                    DlbApplication.getMessageService().setMessageEnabled(true);
                }
                break;
            case R.id.iv_infrom_camera:
                Intent intent = new Intent(InfromManageActivity.this,
                        CaptureActivity.class);
                // CaptureActivity is opened with open_close set to true.
                intent.putExtra("open_close", true);
                startActivity(intent);
                break;
            case R.id.title_iv_left:
                finish();
                break;

            default:
                break;
        }

    }


    /**
     * True selects the infrom_close drawable, false the infrom_open one.
     */
    public void updateSwitchIcon(boolean SoO, ImageView iv) {
        if (SoO)
            iv.setImageDrawable(getResources().getDrawable(
                    (R.drawable.infrom_close)));
        else
            iv.setImageDrawable(getResources().getDrawable(
                    (R.drawable.infrom_open)));
    }

}
