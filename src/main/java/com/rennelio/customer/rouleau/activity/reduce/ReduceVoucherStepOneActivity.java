/*
 * First step of creating a reduce coupon. It collects the name, the activity date range as
 * yyyy-MM-dd text, a daily time window from two hour spinners, and the weekdays coupons are
 * issued. submit() validates these, builds a new ReduceCouponVO and starts
 * IssueAmountCreationActivity with it under "coupon_form". Weekday flags change only through
 * WeekSelectEvent, which arrives via EventBus after ChooseWeekActivity. The screen registers for
 * it in onCreate and unregisters in onDestroy. Dates are chosen with DatePickerDialog and are
 * converted to epoch-millisecond strings only at submit time.
 */
package com.rennelio.customer.rouleau.activity.reduce;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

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
import com.rennelio.customer.activity.ChooseWeekActivity;
import com.rennelio.customer.activity.IssueAmountCreationActivity;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.event.WeekSelectEvent;
import com.rennelio.customer.domain.ReduceCouponVO;
import com.rennelio.customer.util.AmountFormatter;
import com.rennelio.customer.custom.MaxLengthWatcher;
import com.rennelio.customer.utils.InputUtils;
import com.rennelio.customer.view.DateChooserDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Implements View.OnClickListener itself, and onClick dispatches on the view id.
 */
public class ReduceVoucherStepOneActivity extends DlbBaseActivity implements View.OnClickListener {

    /**
     * 获取今天的系统日期，返回字符串
     **/
    static String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    /**
     * 获取明天的系统日期，返回字符串
     **/
    static String tomorrow = new SimpleDateFormat("yyyy-MM-dd")
            .format(tomorrowDate());
    /**
     * 每天可领券起始时间选项
     **/
    private final static String[] startHourOptions = new String[]{"不限", "00:00",
            "01:00", "02:00", "03:00", "04:00", "05:00", "06:00", "07:00",
            "08:00", "09:00", "10:00", "11:00", "12:00", "13:00", "14:00",
            "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00",
            "22:00", "23:00",}; //添加"不限"

    /**
     * Positions line up with startHourOptions: start position p means hour p-1 and end position q
     * means hour q. Rejecting p > q therefore rejects any start hour at or after the end hour.
     * Example: start "05:00" is position 6 and end "05:00" is position 5, so it is rejected; start
     * "05:00" with end "06:00" gives 6 and 6, so it is allowed. Position 0 on either side skips
     * the comparison.
     */
    private final static String[] endHourOptions = new String[]{"不限", "01:00",
            "02:00", "03:00", "04:00", "05:00", "06:00", "07:00", "08:00",
            "09:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00",
            "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00",
            "23:00", "24:00",}; //添加"不限"

    RelativeLayout weekLayout;                  //周布局

    ReduceCouponVO coupon;                      //立减券对象

    EditText nameInput;                         //立减券名称输入框
    EditText startDateInput;                    //活动开始时间输入框
    EditText endDateInput;                      //活动结束时间输入框
    Spinner startTimeSpinner;                   //每天可领券开始时间spinner
    Spinner endTimeSpinner;                     //每天可领券结束时间spinner

    TextView mondayView;                        //星期一文本框
    TextView tuesdayView;                       //星期二文本框
    TextView wednesdayView;                     //星期三文本框
    TextView thursdayView;                      //星期四文本框
    TextView fridayView;                        //星期五文本框
    TextView saturdayView;                      //星期六文本框
    TextView sundayView;                        //星期天文本框

    DateChooserDialog dateChooser;              //日期选择对话框

    /**
     * All days start selected, so buildGivingDays() returns "1,2,3,4,5,6,7" until a
     * WeekSelectEvent changes the flags.
     */
    boolean mondaySelected = true;              //星期一是否被选中标记
    boolean tuesdaySelected = true;             //星期二是否被选中标记
    boolean wednesdaySelected = true;           //星期三是否被选中标记
    boolean thursdaySelected = true;            //星期四是否被选中标记
    boolean fridaySelected = true;              //星期五是否被选中标记
    boolean saturdaySelected = true;            //星期六是否被选中标记
    boolean sundaySelected = true;              //星期日是否被选中标记

    /**
     * submit() compares this against AmountFormatter.getTextLength. The MaxLengthWatcher in
     * onCreate is built with a separate literal 20, so the two must be kept in step.
     */
    private final int maxNameLength = 20;       //名称最大长度

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_discount_creation);

        TextView top_left = (TextView) findViewById(R.id.title_iv_left);
        TextView top_middle = (TextView) findViewById(R.id.title_text_center);
        top_middle.setText("创建立减哆券");
        ImageView top_right = (ImageView) findViewById(R.id.title_iv_right);
        top_right.setVisibility(View.INVISIBLE);

        Button btn_next = (Button) findViewById(R.id.discount_btn_next);

        top_left.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.txt_action_name);
        startTimeSpinner = (Spinner) findViewById(R.id.txt_use_time_start_c);
        endTimeSpinner = (Spinner) findViewById(R.id.txt_use_time_end_c);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
                R.layout.spinner_time_item, startHourOptions);  //获取spinner选项
        adapter.setDropDownViewResource(R.layout.spinner_time_dropdown_item);

        startTimeSpinner.setAdapter(adapter);
        // Both spinners share one listener, which warns as soon as an invalid pair is picked.
        // submit() repeats the same check.
        startTimeSpinner.setOnItemSelectedListener(timeRangeListener);

        adapter = new ArrayAdapter<String>(this, R.layout.spinner_time_item,
                endHourOptions);
        adapter.setDropDownViewResource(R.layout.spinner_time_dropdown_item);

        endTimeSpinner.setAdapter(adapter);
        endTimeSpinner.setOnItemSelectedListener(timeRangeListener);

        // Tapping the surrounding row opens the hour spinner through onClick.
        findViewById(R.id.rlayout_dropdown_start_time_c).setOnClickListener(
                this);
        findViewById(R.id.rlayout_dropdown_end_time_c).setOnClickListener(this);

        startDateInput = (EditText) findViewById(R.id.txt_action_time_start);
        endDateInput = (EditText) findViewById(R.id.txt_action_time_end);

        // today and tomorrow are static. They are recomputed each time the screen opens.
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(tomorrowDate());
        // Default range is today to tomorrow, which passes isStartNotAfterEnd.
        startDateInput.setText(today);              //活动开始时间默认为今天
        endDateInput.setText(tomorrow);             //活动结束时间默认为明天

        startDateInput.setOnClickListener(this);
        endDateInput.setOnClickListener(this);

        dateChooser = new DateChooserDialog(this, today);
        findViewById(R.id.rlayout_dropdown_start_time).setOnClickListener(this);
        findViewById(R.id.rlayout_dropdown_end_time).setOnClickListener(this);

        weekLayout = (RelativeLayout) findViewById(R.id.change_week);
        weekLayout.setOnClickListener(this);

        mondayView = (TextView) findViewById(R.id.choose_monday);
        tuesdayView = (TextView) findViewById(R.id.choose_tuesday);
        wednesdayView = (TextView) findViewById(R.id.choose_wednesday);
        thursdayView = (TextView) findViewById(R.id.choose_thursday);
        fridayView = (TextView) findViewById(R.id.choose_friday);
        saturdayView = (TextView) findViewById(R.id.choose_saturday);
        sundayView = (TextView) findViewById(R.id.choose_sunday);

        // Paints the initial all-selected state before any event arrives.
        refreshDayColors();

        InputUtils.forbidSpecialCharacters(nameInput);
        // Length is capped while typing. submit() still rejects names that are too long or contain
        // spaces.
        nameInput.addTextChangedListener(new MaxLengthWatcher(20, nameInput));

        // Must be paired with the unregister call in onDestroy. Otherwise EventBus keeps a
        // reference to this finished activity.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取明天的系统日期
     *
     * @return Date
     **/
    private static Date tomorrowDate() {
        //initiate the instance of calendar class
        Calendar calendar = Calendar.getInstance();

        //get the time
        Date todayO = new Date(System.currentTimeMillis());
        //save the system time to the calendar object
        calendar.setTime(todayO);
        //add one more day to be tomorrow
        calendar.add(Calendar.DATE, 1);
        //return the tomorrow date
        return calendar.getTime();

    }

    /**
     * 接收选择的发放星期
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeekSelectEvent event) {
        // Index 0 is Monday through index 6 is Sunday, so the event's array must have at least
        // seven entries.
        boolean[] weeks = event.getSelectedDays();

        mondaySelected = weeks[0];
        tuesdaySelected = weeks[1];
        wednesdaySelected = weeks[2];
        thursdaySelected = weeks[3];
        fridaySelected = weeks[4];
        saturdaySelected = weeks[5];
        sundaySelected = weeks[6];

        refreshDayColors(); //刷新按钮颜色
    }

    /**
     * Returns false at the first null or empty value. A null givingDays, meaning no weekday is
     * selected, fails here.
     */
    private boolean allNotEmpty(String... values) {
        for (String v : values) {
            if (TextUtils.isEmpty(v)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 设置立减券的下一步(点击页面中的下一步按钮调用下面的函数)
     **/
    private void submit() throws ParseException {
        //初始化reduce_coupon对象
        coupon = new ReduceCouponVO();

        //获取用户输入的立减券名称
        String name = nameInput.getText().toString();
        //获取用户选择的活动开始日期
        String startDate = startDateInput.getText().toString();
        //获取用户选择的活动结束日期
        String endDate = endDateInput.getText().toString();
        //获取用户选择的发放星期的字符串
        String givingDays = buildGivingDays();
        //获取用户选择的每天可领券起始时间
        String givingStartTime = (String) startTimeSpinner.getSelectedItem();
        //获取用户选择的每天可领券结束时间
        String givingEndTime = (String) endTimeSpinner.getSelectedItem();

        //验证所有的用户信息都不为空
        if (!allNotEmpty(name, startDate, endDate, givingDays,
                givingStartTime, givingEndTime)) {
            // Checks run in order and only the first failure is shown: empty values, daily hours,
            // name length, spaces in the name, then the date order. On success the dates are
            // parsed to local-midnight milliseconds, and "不限" is stored as 00:00 for the start and
            // 24:00 for the end.
            showToastInfo(getString(R.string.not_valid_coupon_info));
        } else if (startTimeSpinner.getSelectedItemPosition() != 0 && endTimeSpinner.getSelectedItemPosition() != 0 && startTimeSpinner.getSelectedItemPosition() > endTimeSpinner.getSelectedItemPosition()) {
            //用户选择的每天可领券开始时间大于结束时间，提示可用时间的设置不正确
            showToastInfo(getString(R.string.coupon_start_end_time_unsless));
        } else if (AmountFormatter.getTextLength(name) > maxNameLength) {
            // Measured with AmountFormatter.getTextLength rather than String.length.
            showToastInfo("哆券名称必须小于20个字符!");
        } else if (name.contains(" ")) {
            // Any space in the name rejects it, including leading or trailing spaces.
            showToastInfo("哆券名称不能包含空格!");
        } else if (!isStartNotAfterEnd(startDate, endDate)) {
            //用户选择活动开始时间大于结束时间，显示toast，提示可用时间的设置不正确
            showToastInfo(getString(R.string.coupon_start_end_time_unsless));
        } else {
            //设置立减券名称
            coupon.setName(name);
            //设置立减券活动开始时间
            coupon.setStartTime("" + new SimpleDateFormat("yyyy-MM-dd").parse(startDate).getTime());
            //设置立减券活动结束时间
            coupon.setEndTime("" + new SimpleDateFormat("yyyy-MM-dd").parse(endDate).getTime());
            //设置发放星期时间
            coupon.setGivingDay(givingDays);
            //设置每天可领券起始时间
            coupon.setGivingStartTime("不限".equals(givingStartTime) ? "00:00" : givingStartTime);
            //设置每天可领券结束时间
            coupon.setGivingEndTime("不限".equals(givingEndTime) ? "24:00" : givingEndTime);

            //启动下一步
            Intent intent = new Intent(this, IssueAmountCreationActivity.class);
            //将设置好后的couponVO对象传递到下一个activity
            intent.putExtra("coupon_form", coupon);
            //启动intent
            startActivity(intent);
        }
    }

    /**
     * 刷新一星期的颜色
     */
    private void refreshDayColors() {
        // Selected days are shown in light green and unselected days in gray. It runs at startup
        // and after each WeekSelectEvent.
        mondayView.setTextColor(mondaySelected ? getResources().getColor(R.color.light_green)
                : getResources().getColor(R.color.gray_deep_than_medium));
        tuesdayView.setTextColor(tuesdaySelected ? getResources().getColor(R.color.light_green)
                : getResources().getColor(R.color.gray_deep_than_medium));
        wednesdayView.setTextColor(wednesdaySelected ? getResources().getColor(R.color.light_green)
                : getResources().getColor(R.color.gray_deep_than_medium));
        thursdayView.setTextColor(thursdaySelected ? getResources().getColor(R.color.light_green)
                : getResources().getColor(R.color.gray_deep_than_medium));
        fridayView.setTextColor(fridaySelected ? getResources().getColor(R.color.light_green)
                : getResources().getColor(R.color.gray_deep_than_medium));
        saturdayView.setTextColor(saturdaySelected ? getResources().getColor(R.color.light_green)
                : getResources().getColor(R.color.gray_deep_than_medium));
        sundayView.setTextColor(sundaySelected ? getResources().getColor(R.color.light_green)
                : getResources().getColor(R.color.gray_deep_than_medium));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();

        if (i == R.id.title_iv_left) {
            finish();

        } else if (i == R.id.discount_btn_next) {

            try {
                // A ParseException from date text that is not yyyy-MM-dd is only printed. No toast
                // appears and the screen stays as it is.
                submit();
            } catch (ParseException e) {
                e.printStackTrace();
            }

        } else if (i == R.id.rlayout_dropdown_start_time
                || i == R.id.txt_action_time_start) {
            // The picker always opens on the current date, not on the field's text. DatePicker
            // months are 0-based, hence the +1, and month and day are zero-padded. Example: month
            // index 2, day 5 gives "-03-05".
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker arg0, int year,
                                              int month, int day) {
                            startDateInput.setText(year
                                    + "-"
                                    + (month + 1 < 10 ? ("0" + (month + 1))
                                    : (month + 1))
                                    + "-"
                                    + (day < 10 ? ("0" + day) : day));
                        }
                    }, Calendar.getInstance().get(Calendar.YEAR), Calendar
                    .getInstance().get(Calendar.MONTH), Calendar.getInstance()
                    .get(Calendar.DATE));
            datePickerDialog.show();

        } else if (i == R.id.rlayout_dropdown_end_time
                || i == R.id.txt_action_time_end) {
            // Same format as the start picker, written into the end field.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker arg0, int year,
                                              int month, int day) {
                            endDateInput.setText(year
                                    + "-"
                                    + (month + 1 < 10 ? ("0" + (month + 1))
                                    : (month + 1))
                                    + "-"
                                    + (day < 10 ? ("0" + day) : day));
                        }
                    }, Calendar.getInstance().get(Calendar.YEAR), Calendar
                    .getInstance().get(Calendar.MONTH), Calendar.getInstance()
                    .get(Calendar.DATE));

            datePickerDialog.show();

        } else if (i == R.id.change_week) {
            // The chosen days come back through WeekSelectEvent, not through an activity result.
            Intent intent = new Intent(this, ChooseWeekActivity.class);
            intent.putExtra("CouponType", "REDUCE");
            startActivity(intent);

        } else if (i == R.id.rlayout_dropdown_start_time_c) {
            startTimeSpinner.performClick();

        } else if (i == R.id.rlayout_dropdown_end_time_c) {
            endTimeSpinner.performClick();

        }
    }

    /**
     * 标明发放星期的方法
     **/
    private String buildGivingDays() {
    	// Builds a comma-separated list using 1 for Monday through 7 for Sunday. Example: Monday,
    	// Wednesday and Sunday give "1,3,7".
    	StringBuffer sb = new StringBuffer();
        if (mondaySelected) {
            sb.append("1").append(",");// 1： MON
        }
        if (tuesdaySelected) {
            sb.append("2").append(",");// 2: TUE
        }
        if (wednesdaySelected) {
            sb.append("3").append(",");// 3: WED
        }
        if (thursdaySelected) {
            sb.append("4").append(",");// 4: THURS
        }
        if (fridaySelected) {
            sb.append("5").append(",");// 5:FRI
        }
        if (saturdaySelected) {
            sb.append("6").append(",");// 6:SAT
        }
        if (sundaySelected) {
            sb.append("7").append(",");// 7:SUN
        }

        if (!mondaySelected && !tuesdaySelected && !wednesdaySelected
                && !thursdaySelected && !fridaySelected && !saturdaySelected
                && !sundaySelected) {
            // Returning null when no day is selected is what makes allNotEmpty fail in submit().
            return null;
        }
        
        // At least one day was appended to reach this line, so a trailing comma always exists to
        // remove.
        return sb.deleteCharAt(sb.lastIndexOf(",")).toString(); //不加最后的分隔符
    }

    /**
     * spinner选择时间监听器
     **/
    AdapterView.OnItemSelectedListener timeRangeListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Only warns here. Both spinners keep their selections, and submit() blocks the
            // invalid pair.
            if (startTimeSpinner.getSelectedItemPosition() != 0
                    && endTimeSpinner.getSelectedItemPosition() != 0 && startTimeSpinner.getSelectedItemPosition() > endTimeSpinner.getSelectedItemPosition()) {
                showToastInfo(getString(R.string.coupon_start_end_time_unsless));
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    };

    /**
     * 判断开始时间和结束时间的合理性
     *
     * @throws ParseException
     */
    private boolean isStartNotAfterEnd(String startDate, String endDate) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date1 = sdf.parse(startDate);
        Date date2 = sdf.parse(endDate);

        // A start equal to the end date counts as valid, so a single-day activity is allowed.
        // Otherwise the start must be strictly before the end.
        if (date1.equals(date2)) {
            return true;
        }

        return date1.before(date2);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters after super.onDestroy, which ends the subscription made in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
