/*
 * Day-of-week picker used during coupon creation. It reuses the shop-selection layout and fills
 * its list with seven day labels, all checked at first. On confirm it posts a WeekSelectEvent with
 * the checked flags through the default EventBus and closes. The selection leaves this screen only
 * through that event, not through an activity result.
 */
package com.rennelio.customer.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.adapter.WeekListAdapter;
import com.rennelio.customer.event.WeekSelectEvent;

public class ChooseWeekActivity extends DlbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
    String couponType;
    ListView weekListView;
    ImageView checkAllImage;
    WeekListAdapter weekAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as AllCouponShopConfigActivity, so the list, check-all and next-button ids
        // are the shop screen's ones.
        setContentView(R.layout.activity_all_coupon_shop_conifg);

       TextView backButton = (TextView) this.findViewById(R.id.title_iv_left);
        TextView tv = (TextView) findViewById(R.id.title_text_center);
        // Only chooses the title; no other behaviour here depends on the type.
        couponType = this.getIntent().getStringExtra("CouponType");
        if("REDUCE".equals(couponType))
            tv.setText("创建立减哆券");
        if("SHARE".equals(couponType))
            tv.setText("创建分享哆券");

        this.findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);

        Button  button= (Button) findViewById(R.id.all_btn_next);
        button.setText("确  定");
        backButton.setOnClickListener(this);
        button.setOnClickListener(this);

        this.weekListView = (ListView) this.findViewById(R.id.all_list_shops);
        this.checkAllImage = (ImageView) this.findViewById(R.id.all_imv_checkall);
        this.checkAllImage.setOnClickListener(this);
        this.findViewById(R.id.all_rlayout_checkall_wrap).setOnClickListener(this);
        // 获取星期数据
        String[] week_array = new String[7];
        for(int i= 0;i<week_array.length;i++){
            switch(i){
                case 0:
                    week_array[0] = "周一";
                    break;
                case 1:
                    week_array[1] = "周二";
                    break;
                case 2:
                    week_array[2] = "周三";
                    break;
                case 3:
                   week_array[3] = "周四";
                    break;
                case 4:
                   week_array[4] = "周五";
                    break;
                case 5:
                    week_array[5] = "周六";
                    break;
                case 6:
                   week_array[6] = "周日";
                    break;
            }
        }
        this.weekAdapter = new WeekListAdapter(week_array);
        // All seven days start checked, with the check-all icon selected to match.
        this.checkAllImage.setSelected(true);
        this.weekAdapter.setAllChecked(true);
        this.weekListView.setAdapter(this.weekAdapter);
        this.weekListView.setOnItemClickListener(this);
    }

    private void toggleCheckAll() {
        // Same icon-driven toggle as the shop screen: the icon's state is inverted and applied to
        // every row.
        boolean isAllChecked = this.checkAllImage.isSelected();
        isAllChecked = !isAllChecked;
        this.checkAllImage.setSelected(isAllChecked);
        this.weekAdapter.setAllChecked(isAllChecked);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        this.weekAdapter.toggleItem(i);
        // Keeps the icon in step with the rows, since toggleCheckAll inverts the icon's state
        // instead of reading the adapter.
        this.checkAllImage.setSelected(this.weekAdapter.isAllChecked());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.all_rlayout_checkall_wrap:
            case R.id.all_imv_checkall:
                toggleCheckAll();
                break;
            case R.id.all_btn_next:
                //返回选择的周
                int i = 0;
                // Counts the true flags; zero checked days shows a toast and keeps the screen
                // open.
                boolean[] checkedDays = weekAdapter.getCheckedDays();
                for(boolean bool:checkedDays)
                    if(bool)
                        i++;
                if (i < 1) {
                    showToastInfo("至少选择一天!");
                    return;
                }
                //将选择的数据发送通知
                EventBus.getDefault().post(new WeekSelectEvent(weekAdapter.getCheckedDays()));
                finish();
                break;
        }
    }
}
