/*
 * Collects the first step of a share coupon form: a name, start and end dates, an issue count, and
 * either a fixed amount or a random minimum and maximum. The spinner listener switches which
 * amount layout is visible and fills in default amounts. submitCoupon reads whichever layout is
 * visible, builds a ShareCouponVO, and runs the checks in a fixed order. Each failed check shows
 * one toast and stops, and only a form that passes every check is sent as the "coupon_form" extra
 * to UseShapeCreationActivity. Dates are kept as yyyy-MM-dd text in the fields and stored on the
 * coupon as epoch-millisecond strings.
 */
package com.rennelio.customer.rouleau.activity.share;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.UseShapeCreationActivity;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShareCouponVO;
import com.rennelio.customer.util.AmountFormatter;
import com.rennelio.customer.custom.MaxLengthWatcher;
import com.rennelio.customer.utils.InputUtils;
import com.rennelio.customer.view.DateChooserDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 创建分享哆券页面
 */
public class ShareVoucherStepOneActivity extends DlbBaseActivity implements View.OnClickListener {

    /**
     * Both defaults are computed when the class is loaded and again in every onCreate, so each
     * new instance starts from the current date.
     */
    static String defaultStartDate;
    static String defaultEndDate;//加1年
    /**
     * Index 0 is the fixed type and index 1 the random type; the spinner positions and the text
     * comparison in submitCoupon both rely on this order.
     */
    private static final String amountTypes[] = {"固定金额","随机金额"};
    static{
        defaultStartDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        defaultEndDate = new SimpleDateFormat("yyyy-MM-dd").format(oneYearFromNow());
    }
    // 活动名称
    EditText actionNameInput;
    /**
     * Replaced by a new object on every submit attempt, so values from an earlier failed attempt
     * do not carry over.
     */
    ShareCouponVO coupon;
    // 活动时间（开始）
    EditText startTimeInput;
    // 活动时间（结束）
    EditText endTimeInput;
    // 获取总张数
    EditText issueNumberInput;
    // 时间选择框
    DateChooserDialog datePopup;
    // 金额选择下拉列表
    RelativeLayout amountDropdownLayout;
    Spinner amountSpinner;
    // 固定金额
    EditText fixedMoneyInput;
    // 随机金额
    EditText randomMinInput;
    // 随机金额
    EditText randomMaxInput;
    // 固定金额布局
    RelativeLayout fixedMoneyLayout;
    // 随机金额布局
    RelativeLayout randomMoneyLayout;

    /**
     * Calendar.add moves the year forward while keeping month and day where it can, so the default
     * range is one calendar year from today.
     */
    private static Date oneYearFromNow(){
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(System.currentTimeMillis()));
        ca.add(Calendar.YEAR, 1);
        Date newDate = ca.getTime();
        return newDate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_shape_creation);

        TextView backButton = (TextView) findViewById(R.id.title_iv_left);
        TextView titleText = (TextView) findViewById(R.id.title_text_center);
        ImageView rightButton = (ImageView) findViewById(R.id.title_iv_right);
        rightButton.setVisibility(View.INVISIBLE);
        titleText.setText("创建分享哆券");
        Button nextButton = (Button) findViewById(R.id.shape_btn_next);
        // 绑定点击监听器
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        // 活动名称
        actionNameInput = (EditText) findViewById(R.id.action_name);

        // 活动时间
        startTimeInput = (EditText) findViewById(R.id.txt_action_time_start);
        endTimeInput = (EditText) findViewById(R.id.txt_action_time_end);
        // Recomputed here because the static block ran only once, and the screen may be opened on
        // a later day.
        defaultStartDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        defaultEndDate = new SimpleDateFormat("yyyy-MM-dd").format(oneYearFromNow());
        startTimeInput.setText(defaultStartDate);
        endTimeInput.setText(defaultEndDate);
        startTimeInput.setOnClickListener(this);
        endTimeInput.setOnClickListener(this);
        // Built from the start date, but the date fields below open DatePickerDialog instead.
        datePopup = new DateChooserDialog(this, defaultStartDate);
        findViewById(R.id.rlayout_dropdown_start_time).setOnClickListener(this);
        findViewById(R.id.rlayout_dropdown_end_time).setOnClickListener(this);

        // 获取总张数
        issueNumberInput = (EditText) findViewById(R.id.issue_number);

        // 金额类型筛选
        amountSpinner = (Spinner) findViewById(R.id.issue_shape_amount);

        // 金额下拉菜单项
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.spinner_time_item, amountTypes);
        // The closed spinner and its drop-down list use separate row layouts.
        adapter.setDropDownViewResource(R.layout.spinner_time_dropdown_item);
        amountSpinner.setAdapter(adapter);
        // Every change of selection resets the amount fields to their defaults.
        amountSpinner.setOnItemSelectedListener(itemSelectedListener);

        // 金额布局
        fixedMoneyLayout = (RelativeLayout) findViewById(R.id.fixed_money);
        randomMoneyLayout = (RelativeLayout) findViewById(R.id.random_money);

        // 随机金额
        randomMinInput = (EditText) findViewById(R.id.issue_money_min);
        randomMaxInput = (EditText) findViewById(R.id.issue_money_max);

        // 固定金额
        fixedMoneyInput = (EditText) findViewById(R.id.issue_money);

        // 金额布局下拉框
        amountDropdownLayout = (RelativeLayout) findViewById(R.id.rlayout_dropdown_amount);
        // The whole row opens the spinner, so a tap anywhere on it works.
        amountDropdownLayout.setOnClickListener(this);

        // 限制输入.
        InputUtils.forbidSpecialCharacters(actionNameInput);
        // The name field blocks special characters and the three amount fields accept numbers
        // only; parseDouble in submitCoupon depends on this.
        InputUtils.setupNumberInput(fixedMoneyInput);
        InputUtils.setupNumberInput(randomMaxInput);
        InputUtils.setupNumberInput(randomMinInput);
        // Limits typed input to 20; submitCoupon checks the length again with AmountFormatter.
        actionNameInput.addTextChangedListener(new MaxLengthWatcher(20, actionNameInput));
    }

    // 金额类型选择监听器
    AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                                   long arg3) {
            // arg2 is the selected position: 0 shows the fixed layout with 5, and 1 shows the
            // random layout with 1 to 5.
            if(arg2 == 0){
                fixedMoneyLayout.setVisibility(View.VISIBLE);
                fixedMoneyInput.setText("5");
                randomMoneyLayout.setVisibility(View.GONE);
            }

            if(arg2 == 1){
                fixedMoneyLayout.setVisibility(View.GONE);
                randomMoneyLayout.setVisibility(View.VISIBLE);
                randomMinInput.setText("1");
                randomMaxInput.setText("5");
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // 活动时间（开始）
            case R.id.txt_action_time_start:
            case R.id.rlayout_dropdown_start_time:
                // The picker always opens on today's date, not on the date already in the field.
                Calendar inputDate = Calendar.getInstance();
                int inputYear = inputDate.get(Calendar.YEAR);
                int inputMonth = inputDate.get(Calendar.MONTH);
                int inputDay = inputDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog startDatePickDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        // The month from the picker is zero-based and is padded to two digits, so
                        // month 2 and day 7 give "03" and "07", matching the yyyy-MM-dd pattern
                        // that submitCoupon parses.
                        startTimeInput.setText(year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    }
                }, inputYear,inputMonth,inputDay);
                startDatePickDialog.show();
                break;
            // 活动时间（结束）
            case R.id.txt_action_time_end:
            case R.id.rlayout_dropdown_end_time:
                Calendar inputEndDate = Calendar.getInstance();
                int inputEndYear = inputEndDate.get(Calendar.YEAR);
                int inputEndMonth = inputEndDate.get(Calendar.MONTH);
                int inputEndDay = inputEndDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog endDatePickDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                        endTimeInput.setText(year + "-" + (month + 1 < 10 ? "0" + (month + 1) : (month + 1)) + "-" + (dayOfMonth < 10 ? "0" + dayOfMonth : dayOfMonth));
                    }
                }, inputEndYear,inputEndMonth,inputEndDay);
                endDatePickDialog.show();
                break;
            // 下拉菜单
            case R.id.rlayout_dropdown_amount:
                // performClick opens the spinner's drop-down as if the spinner itself was tapped.
                amountSpinner.performClick();
                break;
            // 前往下一步
            case R.id.shape_btn_next:
                // An unparsable date prints a stack trace and shows the invalid-info toast. No
                // navigation happens.
                try {
                    submitCoupon();
                } catch (ParseException e) {
                    e.printStackTrace();
                    showToastInfo(getString(R.string.not_valid_coupon_info));
                }
                break;
            // 返回
            case R.id.title_iv_left:
                finish();
                break;
        }
    }

    /**
     * 提交创建请求
     */
    private void submitCoupon() throws ParseException {
        // Fields are copied onto the coupon before validation; the coupon leaves this screen only
        // when every check passes.
        coupon = new ShareCouponVO();
        String _fixedAmount = null;
        String _minAmount = null;
        String _maxAmount = null;
        String _actionName = actionNameInput.getText().toString();
        String _startDate = startTimeInput.getText().toString();
        String _endDate = endTimeInput.getText().toString();
        String _issueNumber = issueNumberInput.getText().toString();
        String _couponType = amountSpinner.getSelectedItem().toString();
        coupon.setName(_actionName);
        // Dates are parsed before the empty-field check, so an empty or malformed date throws
        // ParseException here and onClick shows the invalid-info toast.
        coupon.setStartTime(new SimpleDateFormat("yyyy-MM-dd").parse(_startDate).getTime()+ "");
        coupon.setEndTime(new SimpleDateFormat("yyyy-MM-dd").parse(_endDate).getTime()+ "");
        coupon.setVoucherNum(_issueNumber);

        // The giving type follows the spinner text; only one of the two branches can match.
        if(amountTypes[1].equals(_couponType)){
            coupon.setGivingType("RANDOM");
        }
        if (amountTypes[0].equals(_couponType)) {
            coupon.setGivingType("FIXED");
        }
        // 固定金额
        if(fixedMoneyLayout.getVisibility() == View.VISIBLE){
            // The amount is read from whichever layout is visible rather than from the spinner,
            // because the selection listener keeps the two in step.
            _fixedAmount = fixedMoneyInput.getText().toString();
            coupon.setMinAmount(_fixedAmount);
        }

        // 随机金额
        if(randomMoneyLayout.getVisibility() == View.VISIBLE){
            // In random mode both bounds are set, and the fixed-mode branch above does not run, so
            // neither overwrites the other.
            _minAmount = randomMinInput.getText().toString();
            _maxAmount = randomMaxInput.getText().toString();
            coupon.setMinAmount(_minAmount);
            coupon.setMaxAmount(_maxAmount);
        }
        // 所有字段都不能为空
        if (!allFieldsFilled(_actionName, _startDate, _endDate, _issueNumber, _couponType, fixedMoneyLayout.getVisibility() == View.VISIBLE ? _fixedAmount : _minAmount, fixedMoneyLayout.getVisibility() == View.VISIBLE ? _fixedAmount : _maxAmount)) {
            // In fixed mode the fixed amount is passed for both amount slots; in random mode the
            // minimum and maximum are passed, so an empty value in the hidden layout never fails
            // the check.
            showToastInfo(getString(R.string.not_valid_coupon_info));
        }
        // 优惠券名称长度应该小于等于20
        else if (AmountFormatter.getTextLength(_actionName) > 20) {
            // The length is measured by AmountFormatter.getTextLength, not String.length, and a
            // value of exactly 20 is allowed.
            showToastInfo("哆券名称必须小于20个字符!");
        }
        // 优惠券名称不能包含空格
        else if (_actionName.contains(" ")) {
            showToastInfo("哆券名称不能包含空格!");
        }
        // 结束时刻不能早于开始时刻
        else if (!isDateRangeValid(_startDate, _endDate)) {
            // An end date the same as the start date is allowed.
            showToastInfo(getString(R.string.coupon_start_end_time_unsless));
        }
        // 必须填写正整数的张数
        else if (!_issueNumber.matches("^[1-9]\\d*$")) {
            // The count must be a positive whole number without a leading zero: "10" passes, while
            // "0", "012" and "1.5" fail.
            showToastInfo("发放张数输入不合法!");
        }else{

            // 固定发放金额最大值限制.
            if(fixedMoneyLayout.getVisibility() == View.VISIBLE && _fixedAmount != null){
                // The limit is inclusive: 5000 passes and 5000.01 shows the toast.
                if(Double.parseDouble(_fixedAmount) > maxAmount){
                    showToastInfo(String.format("发放金额不超过5000元!", maxAmount));
                    return;
                }
                // Zero and negative amounts are rejected after the upper-limit check.
                if(Double.parseDouble(_fixedAmount) <= 0){
                    showToastInfo("固定发放金额不能小于等于0!");
                    return;
                }
            }

            // 随机发放最大值限制.
            if(randomMoneyLayout.getVisibility() == View.VISIBLE && _minAmount != null && _maxAmount != null
                    && Double.parseDouble(_maxAmount) > maxAmount){
                // A random maximum above 5000 is rejected before the checks on the minimum.
                showToastInfo(String.format("发放金额不超过5000元!", maxAmount));
            }else{
                if(randomMoneyLayout.getVisibility() == View.VISIBLE && _minAmount != null && _maxAmount != null){
                    // The minimum must be strictly smaller, so min 5 with max 5 is rejected, while
                    // the default 1 to 5 passes.
                    if(Double.parseDouble(_minAmount) >= Double.parseDouble(_maxAmount)){
                        showToastInfo("随机金额最小值必须小于最大值！");
                        return;
                    }
                    if(Double.parseDouble(_minAmount) <= 0){
                        showToastInfo("随机金额最小值必须大于0！");
                        return;
                    }
                }

                // 跳往下一步
                Intent nextIntent = new Intent(this, UseShapeCreationActivity.class);
                // 传递表单参数
                nextIntent.putExtra("coupon_form", coupon);
                // Reached only after every check above passes; this activity stays on the back
                // stack, so the user can return and edit.
                startActivity(nextIntent);
            }
        }

    }

    /**
     * 后一个时刻不能早于前一个时刻.
     */
    private boolean isDateRangeValid(String startDate, String endDate) throws ParseException {
        // A new SimpleDateFormat is made for each call, as elsewhere in this class, instead of
        // sharing one instance.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startTime = sdf.parse(startDate);
        Date endTime = sdf.parse(endDate);
        // Returns true when the end date is the same as or later than the start date, and false
        // only when the end date comes first.
        return startTime.equals(endTime) ? true : (startTime.before(endTime) ? true : false);
    }

    /**
     * 判断参数中所有字段都不能为空.
     */
    private boolean allFieldsFilled(String...values) {
        // Returns false at the first null or empty value; an empty argument list returns true.
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    // 发放金额上限
    private final double maxAmount = 5000;
    // 哆券名称最大长度
    private final int maxNameLength = 20;
}
