/*
 * First step of creating a recall coupon: it shows the member count from the "member_total_num"
 * extra, collects the coupon fields, validates them and passes them in a CouponFormVO to
 * CouponShopConfigActivity. On creation and on each new intent it asks the server whether the
 * creation limit is exceeded. While that request runs, requestingServer blocks the next button,
 * and if the limit is exceeded a dialog offers to close the screen. Two spinners pick a start hour
 * and an end hour; both the selection listener and submitForm reject a start later than the end.
 */
package com.rennelio.customer.rouleau.activity.recall;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import okhttp3.Request;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.CouponShopConfigActivity;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.rouleau.api.CouponLifeApi;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.domain.CouponFormVO;
import com.rennelio.customer.domain.ExceedCountVO;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.util.AmountFormatter;

public class RecallVoucherStepOneActivity extends DlbBaseActivity implements View.OnClickListener {
    /**
     * Index i of startHours is i:00 and index i of endHours is (i+1):00, so comparing spinner
     * positions compares the hours. Start index 5 (05:00) with end index 4 (05:00) is rejected,
     * while end index 5 (06:00) is accepted, so a window spans at least one hour.
     */
    private final static String[] startHours = {
            "00:00", "01:00", "02:00", "03:00", "04:00", "05:00",
            "06:00", "07:00", "08:00", "09:00", "10:00", "11:00",
            "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
            "18:00", "19:00", "20:00", "21:00", "22:00", "23:00"
    };
    private final static String[] endHours = {
            "01:00", "02:00", "03:00", "04:00", "05:00", "06:00",
            "07:00", "08:00", "09:00", "10:00", "11:00", "12:00",
            "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
            "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"
    };

    // ===================================
    // Form Limits
    // ===================================
    private final double maxAmount = 5000;
    private final int maxValidDays = 360;
    private final int maxUnarriveDays = 365;
    private final double maxConsumeAmount = 100000;
    private final int maxNameLength = 20;
    // ===================================

    // ===================================
    // Views
    // ===================================
    EditText userDayCountInput;
    EditText nameInput;
    EditText amountInput;
    EditText leastAmountInput;
    Spinner startHourSpinner;
    View startHourDropdown;
    Spinner endHourSpinner;
    View endHourDropdown;
    EditText validDaysInput;
    EditText descriptionInput;
    // ===================================

    boolean requestingServer = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_form_fill);
        // get params
        Intent intent = getIntent();
        String memberTotalNum = intent.getStringExtra("member_total_num");

        findViewById(R.id.btn_next).setOnClickListener(this);

        // set member num
        TextView memberNumView = (TextView) findViewById(R.id.txt_member_num);
        // A missing or empty extra shows as 0, and the unit character is appended either way.
        if (TextUtils.isEmpty(memberTotalNum)) {
            memberTotalNum = "0";
        }
        memberTotalNum += "人";
        memberNumView.setText(memberTotalNum);

        // bind form
        userDayCountInput = (EditText) findViewById(R.id.edt_use_condition_day_unarrive);
        nameInput = (EditText) findViewById(R.id.edt_coupon_name);
        amountInput = (EditText) findViewById(R.id.edt_coupon_amount);
        leastAmountInput = (EditText) findViewById(R.id.edt_use_condition_amount);
        startHourSpinner = (Spinner) findViewById(R.id.txt_use_time_start);
        startHourDropdown = findViewById(R.id.rlayout_dropdown_start_time);
        endHourSpinner = (Spinner) findViewById(R.id.txt_use_time_end);
        endHourDropdown = findViewById(R.id.rlayout_dropdown_end_time);
        validDaysInput = (EditText) findViewById(R.id.edt_valid_days);
        descriptionInput = (EditText) findViewById(R.id.edt_use_description);

        // set spinner options
        ArrayAdapter<String> startAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_time_item, startHours);
        startAdapter.setDropDownViewResource(R.layout.spinner_time_dropdown_item);
        startHourSpinner.setAdapter(startAdapter);
        startHourSpinner.setOnItemSelectedListener(timeSelectedListener);

        ArrayAdapter<String> endAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_time_item, endHours);
        endAdapter.setDropDownViewResource(R.layout.spinner_time_dropdown_item);
        endHourSpinner.setAdapter(endAdapter);
        // The end spinner starts at its last entry, 24:00, while the start spinner stays at its
        // first, 00:00, so the default window is the whole day.
        endHourSpinner.setSelection(endHours.length - 1);
        endHourSpinner.setOnItemSelectedListener(timeSelectedListener);

        // The surrounding rows open their spinner through onClick, so a tap anywhere on the row
        // works.
        startHourDropdown.setOnClickListener(this);
        endHourDropdown.setOnClickListener(this);

        // images and title
        View getBack = this.findViewById(R.id.title_iv_left);
        TextView centerTitle = (TextView) this.findViewById(R.id.title_text_center);
        centerTitle.setText(R.string.title_fill_form_coupon);
        View right = this.findViewById(R.id.title_iv_right);
        right.setVisibility(View.INVISIBLE);
        getBack.setOnClickListener(this);

        // check sum count
        checkExceedCount();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // check sum count
        checkExceedCount();
    }

    /**
     * Returns false at the first null or empty value and true otherwise, including when no values
     * are given.
     */
    private boolean areAllFilled(String... properties) {
        boolean result = true;
        for (String property : properties) {
            if (TextUtils.isEmpty(property)) {
                result = false;
                break;
            }
        }
        return result;
    }

    /**
     * Checks run in a fixed order and only the first failure is reported; the form moves on only
     * when every check passes. The description is not required. The amount is parsed only after it
     * has matched the pattern.
     */
    private void submitForm() {
        CouponFormVO vo = new CouponFormVO();
        // read property from inputs
        String userDayCount = userDayCountInput.getText().toString();
        String name = nameInput.getText().toString();
        String amount = amountInput.getText().toString();
        String leastAmount = leastAmountInput.getText().toString();
        // Spinner items are the strings from startHours and endHours, so the casts hold.
        String useBeginHour = (String) startHourSpinner.getSelectedItem();
        String useEndHour = (String) endHourSpinner.getSelectedItem();
        String validDayCount = validDaysInput.getText().toString();
        String description = descriptionInput.getText().toString();

        if (!areAllFilled(userDayCount, name, amount, leastAmount,
                useBeginHour, useEndHour, validDayCount)) {
            showToastInfo(getString(R.string.not_valid_coupon_info));
        } else if (startHourSpinner.getSelectedItemPosition() > endHourSpinner.getSelectedItemPosition()) {
            showToastInfo(getString(R.string.coupon_start_end_time_unsless));
        } else if (Integer.valueOf(userDayCount) > maxUnarriveDays) {
            String formatStr = getString(R.string.out_of_maxunarrivedays);
            showToastInfo(String.format(formatStr, maxUnarriveDays));
        } else if (AmountFormatter.getTextLength(name) > maxNameLength) {
            // name length
            showToastInfo(getString(R.string.out_of_max_couponname_len));
        } else if (!amount.matches("^\\d{1,4}+(\\.\\d{1,2})?$")) {
            // amount format
            showToastInfo(getString(R.string.not_valid_couponamount));
        } else if (Double.parseDouble(amount) > maxAmount) {
            // amount max value
            String formatStr = getString(R.string.outamount_of_maxcouponamount);
            showToastInfo(String.format(formatStr, maxAmount));
        } else if (Integer.parseInt(validDayCount) > maxValidDays) {
            // isValidDays max value
            String formatStr = getString(R.string.out_of_maxvaliddays);
            showToastInfo(String.format(formatStr, maxValidDays));
        } else if (Double.parseDouble(leastAmount) > maxConsumeAmount) {
            // least amount max value
            String formatStr = getString(R.string.outamount_of_maxconsumeamount);
            showToastInfo(String.format(formatStr, maxConsumeAmount));
        } else {
            // process params
            vo.setUserDayCount(userDayCount);
            vo.setName(name);
            vo.setAmount(amount);
            vo.setLeastAmount(leastAmount);
            vo.setUseBeginHour(useBeginHour);
            vo.setUseEndHour(useEndHour);
            vo.setValidDayCount(validDayCount);
            vo.setDescription(description);
            // go to following page
            Intent intent = new Intent(this, CouponShopConfigActivity.class);
            // The form object travels as an intent extra, so CouponFormVO must be Serializable or
            // Parcelable.
            intent.putExtra("coupon_form", vo);
            startActivity(intent);
        }
    }

    /**
     * The progress indicator and requestingServer follow the onStart and onFinish callbacks. A
     * successful answer over the limit shows the dialog, and one under the limit changes nothing.
     * Failures only toast, leaving the form usable.
     */
    private void checkExceedCount() {
        CouponLifeApi api = new CouponLifeApi();
        api.queryRecallExceedCount(DlbApplication.getInstance().getDeviceName(), new ApiCallback<ExceedCountVO>() {
            @Override
            public void onStart(Request request) {
                showProgress("");
                requestingServer = true;
            }

            @Override
            public void onFinish() {
                hideProgress();
                requestingServer = false;
            }

            @Override
            public void onError(Request request, Exception e) {
                showToastInfo(e.toString());
            }

            @Override
            public void onResponse(Object object) {
                ApiResponse<ExceedCountVO> response = (ApiResponse) object;
                if (response.isSuccess()) {
                    ExceedCountVO vo = response.getData();
                    if (vo.overLimited()) {
                        showOverLimitDialog(vo.getExceedcount());
                    }
                } else {
                    showToastInfo(response.getMessage());
                }
            }
        });
    }

    /**
     * The message inserts the exceed count as text into the resource's format. Confirming closes
     * this step, and cancelling keeps the form open.
     */
    private void showOverLimitDialog(int exceedCount) {
        String format = getString(R.string.coupon_count_over_limited);
        String message = String.format(format, String.valueOf(exceedCount));
        DlbDialog.newInstance(getSupportFragmentManager(), "系统提示", message, "取消", "确认").setListener(new DlbDialog.DlbDialogListener() {
            @Override
            public void mAffirmClick() {
                finish();
            }

            @Override
            public void mCancleClick() {
            }
        });
    }

    /**
     * Shared by both spinners. It runs after a selection and only warns, leaving the chosen hour
     * in place.
     */
    AdapterView.OnItemSelectedListener timeSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (startHourSpinner.getSelectedItemPosition() > endHourSpinner.getSelectedItemPosition()) {
                showToastInfo(getString(R.string.coupon_start_end_time_unsless));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlayout_dropdown_start_time:
                startHourSpinner.performClick();
                break;
            case R.id.rlayout_dropdown_end_time:
                endHourSpinner.performClick();
                break;
            case R.id.btn_next:
                // While the limit request is in flight, the button only shows a wait notice, so
                // the form cannot be submitted before the limit answer arrives.
                if (requestingServer) {
                    showToastInfo(getString(R.string.access_server_alert));
                    break;
                }
                submitForm();
                break;
            case R.id.title_iv_left:
                finish();
                break;
            default:
                break;
        }
    }
}
