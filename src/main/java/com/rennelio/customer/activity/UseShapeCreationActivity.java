/*
 * Collects the usage conditions for a shared coupon (minimum consumption amount, usage rule text,
 * valid days, weekdays and an hourly time window), checks them against the coupon passed in the
 * launching intent, writes them onto that coupon and forwards it to AllCouponShopConfigActivity.
 * The weekday choice lives in seven boolean fields that start all true. They change only in
 * onEventMainThread when a WeekSelectEvent arrives, and refreshWeekColors repaints the seven
 * labels from them. The two spinners share one listener that warns when the start hour is not
 * before the end hour, and submitCoupon repeats that check before forwarding. The activity
 * registers with EventBus at the end of onCreate and unregisters in onDestroy.
 */
package com.rennelio.customer.activity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.event.WeekSelectEvent;
import com.rennelio.customer.domain.ShareCouponVO;
import com.rennelio.customer.utils.InputUtils;

public class UseShapeCreationActivity extends DlbBaseActivity implements View.OnClickListener{
    /**
     * Upper limit for the consumption amount, also formatted into the error message. Inside
     * submitCoupon, a local of the same name shadows this field after the first check.
     */
    private final double maxAmount = 50000.0;

    /**
     * Received under the extra "coupon_form" in onCreate. submitCoupon reads its minimum and
     * maximum amounts and fills in the usage fields before passing the same object on.
     */
    ShareCouponVO coupon;
    EditText consumeAmountEdit, usingRuleEdit, validDaysEdit;
    TextView mondayText, tuesdayText, wednesdayText, thursdayText, fridayText, saturdayText, sundayText;
    RelativeLayout weekLayout;
    /**
     * All seven days start selected, so buildWeekString yields "1,2,3,4,5,6,7" if no
     * WeekSelectEvent ever arrives.
     */
    boolean mondayChecked = true, tuesdayChecked = true, wednesdayChecked = true, thursdayChecked = true, fridayChecked = true,
            saturdayChecked = true, sundayChecked = true;
    Spinner startTimeSpinner;
    Spinner endTimeSpinner;
    /**
     * Position 0 is the 不限 choice and position k (1 to 24) is hour k-1, so start positions run
     * from 00:00 to 23:00.
     */
    private static final String[] startTimeOptions = {"不限", "00:00", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00",
            "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"};
    /**
     * Here position k is hour k, one hour later than the same position in startTimeOptions, so end
     * positions run from 01:00 to 24:00.
     */
    private static final String[] endTimeOptions = {"不限", "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00", "09:00", "10:00",
            "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"};
    /**
     * 选择限制使用时间的监听器
     */
    AdapterView.OnItemSelectedListener timeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Because of the one-hour offset between the two arrays, start position greater than
            // end position means the start hour is at or after the end hour. For example, start
            // 04:00 (position 5) with end 04:00 (position 4) is warned about, while start 04:00
            // with end 05:00 (both position 5) passes. Position 0 on either side skips the check.
            // The listener only shows a toast and leaves the selection as it is.
            if((startTimeSpinner.getSelectedItemPosition() != 0 && endTimeSpinner.getSelectedItemPosition() != 0)
                    && startTimeSpinner.getSelectedItemPosition() > endTimeSpinner.getSelectedItemPosition()){
                showToastInfo(getString(R.string.coupon_start_end_time_unsless));
                return;
            }

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    /**
     * Runs on the main thread because it repaints the day labels. It only receives events while
     * registered between onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeekSelectEvent e) {
        // Index 0 is Monday through index 6 for Sunday. An array shorter than seven throws
        // ArrayIndexOutOfBoundsException here.
        boolean[] values = e.getSelectedDays();
        mondayChecked = values[0];
        tuesdayChecked = values[1];
        wednesdayChecked = values[2];
        thursdayChecked = values[3];
        fridayChecked = values[4];
        saturdayChecked = values[5];
        sundayChecked = values[6];
        refreshWeekColors();
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_use_shape_creation);
        TextView title_back = (TextView) findViewById(R.id.title_iv_left);
        TextView title_text = (TextView) findViewById(R.id.title_text_center);
        ImageView title_print = (ImageView) findViewById(R.id.title_iv_right);
        Button nextButton = (Button) findViewById(R.id.use_btn_next);

        title_text.setText("创建分享哆券");
        title_print.setVisibility(View.INVISIBLE);
        title_back.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        consumeAmountEdit = (EditText) findViewById(R.id.action_condition_use);
        usingRuleEdit = (EditText) findViewById(R.id.action_rule_use);
        validDaysEdit = (EditText) findViewById(R.id.edt_valid_days);
        weekLayout = (RelativeLayout) findViewById(R.id.change_week);
        weekLayout.setOnClickListener(this);

        mondayText = (TextView) findViewById(R.id.choose_monday);
        tuesdayText = (TextView) findViewById(R.id.choose_tuesday);
        wednesdayText = (TextView) findViewById(R.id.choose_wednesday);
        thursdayText = (TextView) findViewById(R.id.choose_thursday);
        fridayText = (TextView) findViewById(R.id.choose_friday);
        saturdayText = (TextView) findViewById(R.id.choose_saturday);
        sundayText = (TextView) findViewById(R.id.choose_sunday);
        // Paints the initial all-selected state before any event arrives.
        refreshWeekColors();

        startTimeSpinner = (Spinner) findViewById(R.id.txt_make_time_start);
        endTimeSpinner = (Spinner) findViewById(R.id.txt_make_time_end);
        // 建立Adapter并且绑定数据源
        ArrayAdapter<String> startAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_time_item, startTimeOptions);
        //绑定 Adapter到控件
        startAdapter.setDropDownViewResource(R.layout.spinner_time_dropdown_item);
        startTimeSpinner.setAdapter(startAdapter);
        // Both spinners use the same listener, so changing either one re-checks the pair.
        startTimeSpinner.setOnItemSelectedListener(timeSelectedListener);

        ArrayAdapter<String> endAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_time_item, endTimeOptions);
        //绑定 Adapter到控件
        endAdapter.setDropDownViewResource(R.layout.spinner_time_dropdown_item);
        endTimeSpinner.setAdapter(endAdapter);
        endTimeSpinner.setOnItemSelectedListener(timeSelectedListener);

        // The rows around the spinners open their dropdowns through performClick in onClick.
        findViewById(R.id.rlayout_dropdown_start_time_c).setOnClickListener(this);
        findViewById(R.id.rlayout_dropdown_end_time_c).setOnClickListener(this);

        coupon = (ShareCouponVO) getIntent().getSerializableExtra("coupon_form");
        InputUtils.setupNumberInput(consumeAmountEdit);
        // Registration comes last, so an event can only arrive once all seven day labels used by
        // refreshWeekColors are bound.
        EventBus.getDefault().register(this);
    }

    /**
     * Selected days are drawn in light_green and the rest in gray_deep_than_medium. Called on each
     * WeekSelectEvent and after every click.
     */
    private void refreshWeekColors() {
        mondayText.setTextColor(mondayChecked ? getResources().getColor(R.color.light_green) : getResources().getColor(R.color.gray_deep_than_medium));
        tuesdayText.setTextColor(tuesdayChecked ? getResources().getColor(R.color.light_green) : getResources().getColor(R.color.gray_deep_than_medium));
        wednesdayText.setTextColor(wednesdayChecked ? getResources().getColor(R.color.light_green) : getResources().getColor(R.color.gray_deep_than_medium));
        thursdayText.setTextColor(thursdayChecked ? getResources().getColor(R.color.light_green) : getResources().getColor(R.color.gray_deep_than_medium));
        fridayText.setTextColor(fridayChecked ? getResources().getColor(R.color.light_green) : getResources().getColor(R.color.gray_deep_than_medium));
        saturdayText.setTextColor(saturdayChecked ? getResources().getColor(R.color.light_green) : getResources().getColor(R.color.gray_deep_than_medium));
        sundayText.setTextColor(sundayChecked ? getResources().getColor(R.color.light_green) : getResources().getColor(R.color.gray_deep_than_medium));
    }

    /**
     * Checks run in a fixed order: no blanks, the amount ceiling, amount above the coupon's
     * minimum and optional maximum, the time order, and a positive valid-day count. Each failure
     * shows a toast and returns before the coupon is touched. Only when every check passes are the
     * six usage fields set and the next screen started.
     */
    private void submitCoupon() {
        String amountStr = consumeAmountEdit.getText().toString();
        String ruleStr = usingRuleEdit.getText().toString();
        String daysStr = validDaysEdit.getText().toString();
        String weekStr = buildWeekString();
        String startTimeStr = startTimeSpinner.getSelectedItem().toString();
        String endTimeStr = endTimeSpinner.getSelectedItem().toString();
        // buildWeekString returns null when no day is selected, and TextUtils.isEmpty counts null
        // as empty, so that case falls to the generic toast. The spinner texts are never empty, so
        // blanks can only come from the three text fields or the weekdays.
        if (areAllNotEmpty(amountStr, ruleStr, daysStr, weekStr, startTimeStr, endTimeStr)) {
            // Text that Double.parseDouble cannot read throws NumberFormatException here.
            double amount = Double.parseDouble(amountStr);
            // Strictly greater fails, so exactly 50000 passes.
            if (amount > maxAmount) {
                showToastInfo(String.format(getString(R.string.outamount_of_maxconsumeamount), maxAmount));
                return;
            }
            // From here maxAmount holds the coupon's minimum amount, then its maximum. The
            // consumption amount must be strictly greater than both. For example, with minimum "5"
            // and maximum "20", an amount of 20 fails the second check and 21 passes.
            double maxAmount = Double.parseDouble(coupon.getMinAmount());
            if (maxAmount >= amount) {
                showToastInfo("发放金额最大值必须小于消费金额！");
                return;
            }
            // The maximum is optional; when it is null only the minimum is compared.
            if(coupon.getMaxAmount() != null){
                maxAmount = Double.parseDouble(coupon.getMaxAmount());
                if (maxAmount >= amount) {
                    showToastInfo("发放金额最大值必须小于消费金额！");
                    return;
                }
            }

            // Repeats the listener's check, because the listener only warns and does not stop an
            // invalid pair from being selected.
            if((startTimeSpinner.getSelectedItemPosition() != 0 && endTimeSpinner.getSelectedItemPosition() != 0)
            && startTimeSpinner.getSelectedItemPosition() > endTimeSpinner.getSelectedItemPosition()) {
                showToastInfo(getString(R.string.coupon_start_end_time_unsless));
                return;
            }
            // Parsed as a double, so "0.5" passes while "0" or any negative value is rejected. The
            // original text, not the parsed number, is what gets stored.
            double validDay = Double.parseDouble(daysStr);
            if(validDay <= 0) {
                showToastInfo("哆券有效期至少一天!");
                return;
            }

            coupon.setLeastConsumeAmount(amountStr);
            coupon.setUsingRule(ruleStr);
            coupon.setValidDay(daysStr);
            coupon.setUsingDay(weekStr);
            // The 不限 choice is stored as the full-day bounds, 00:00 for the start and 24:00 for
            // the end.
            coupon.setUsingStartTime(("不限").equals(startTimeStr) ? "00:00" : startTimeStr);
            coupon.setUsingEndTime(("不限").equals(endTimeStr) ? "24:00" : endTimeStr);

            Intent intent = new Intent(UseShapeCreationActivity.this, AllCouponShopConfigActivity.class);
            // The coupon travels as a Serializable extra under "ShareCoupon", marked with type
            // "SHARE".
            intent.putExtra("ShareCoupon", coupon);
            intent.putExtra("CouponType", "SHARE");
            startActivity(intent);
        } else {
            showToastInfo(getString(R.string.not_valid_coupon_info));
        }
    }

    /**
     * Encodes days as 1 for Monday through 7 for Sunday, comma-joined in that order. For example,
     * Monday, Wednesday and Sunday give "1,3,7".
     */
    private String buildWeekString() {
        StringBuffer sb = new StringBuffer();
        if (mondayChecked) {
            sb.append("1").append(",");
        }
        if (tuesdayChecked) {
            sb.append("2").append(",");
        }
        if (wednesdayChecked) {
            sb.append("3").append(",");
        }
        if (thursdayChecked) {
            sb.append("4").append(",");
        }
        if (fridayChecked) {
            sb.append("5").append(",");
        }
        if (saturdayChecked) {
            sb.append("6").append(",");
        }
        if (sundayChecked) {
            sb.append("7").append(",");
        }

        // This null return must come before the trim. With no day selected the buffer is empty,
        // lastIndexOf gives -1, and deleteCharAt(-1) would throw.
        if (!mondayChecked && !tuesdayChecked && !wednesdayChecked && !thursdayChecked &&
                !fridayChecked && !saturdayChecked && !sundayChecked) {
            return null;
        }
        // Removes only the trailing comma added after the last day.
        String result = sb.deleteCharAt(sb.lastIndexOf(",")).toString();
        return result;
    }

    /**
     * Stops at the first null or empty argument and returns false. With no arguments it returns
     * true.
     */
    private boolean areAllNotEmpty(String... arg) {
        boolean flag = true;
        for (String str : arg) {
            if (TextUtils.isEmpty(str)) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.use_btn_next:
                submitCoupon();
                break;
            case R.id.change_week:
                // The activity does not wait for a result here; weekday changes reach it only
                // through onEventMainThread.
                Intent intent = new Intent(UseShapeCreationActivity.this, ChooseWeekActivity.class);
                intent.putExtra("CouponType", "SHARE");
                startActivity(intent);
                break;
            case R.id.rlayout_dropdown_start_time_c:
                startTimeSpinner.performClick();
                break;
            case R.id.rlayout_dropdown_end_time_c:
                endTimeSpinner.performClick();
                break;
            default:
                    break;
        }
        // Runs after every click, including clicks that leave the day flags unchanged.
        refreshWeekColors();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the bus drops its reference to this activity.
        EventBus.getDefault().unregister(this);
    }
}
