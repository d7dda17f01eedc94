/*
 * Shows summed query results for a date range, for all shops or one shop, in a list whose header
 * holds a shop row, three quick-range tabs, start and end date fields and a query button. The date
 * fields hold yyyy-MM-dd text. The query button turns them into start-of-day and end-of-day
 * timestamps, rejects spans over the limit, and passes them with the shop and customer numbers to
 * GroupQueryPresenter, which answers through showResult or showEmpty. The shop choice travels
 * through SpUtils preferences: GroupShopListActivity writes keys prefixed with this class's simple
 * name, onResume reads them back, and clearPreferences resets them when the screen is left by the
 * back key or the title button. The start-date dialog sets oneCalendar, which then bounds the
 * end-date dialog.
 */
package com.rennelio.customer.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.GroupQueryAdapter;
import com.rennelio.customer.activity.view.GroupQueryView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.presenter.impl.GroupQueryPresenter;
import com.rennelio.customer.utils.SpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GroupQueryActivity extends DlbBaseActivity implements DatePickerDialog.OnDateSetListener, View.OnClickListener , GroupQueryView{
    private ListView date_list;
    private RelativeLayout shopList;
    private TextView today;
    private TextView yesterday;
    private TextView month;
    private RelativeLayout rl_xianshi;
    private Button query;

    private TextView title_iv_left;
    private TextView title_text_center;

    private TextView startTime;
    private TextView endTime;
    /**
     * Captured once in onCreate, so toDay, yestaDay and the dialogs' initial dates all use the day
     * the screen was created, even if it stays open past midnight.
     */
    private Calendar calendarm;
    /**
     * Seconds in one day (86400), set in onCreate; the end-date dialog multiplies it by 1000 where
     * milliseconds are needed.
     */
    private long Aday;
    /**
     * Shared by both date listeners; holds the last formatted pick, whichever dialog made it.
     */
    String dateTime;
    private TextView tv_group_allshop;
    private GroupQueryPresenter presenter;
    private String customerNum;
    private String shopNum;
    private String shopName;
    /**
     * Start date picked in onDateSet, used as the end dialog's minimum; until a start is picked it
     * holds the creation time.
     */
    private Calendar oneCalendar;
    /**
     * Set in onDateSet to seven days before the picked start date.
     */
    private Calendar twoCalender;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_query);
        Aday = 60 * 60 * 24;
        calendarm = Calendar.getInstance();
        oneCalendar=Calendar.getInstance();
        twoCalender=Calendar.getInstance();
        customerNum = "";
        shopNum = "";
        // Same default name that onResume falls back to and clearPreferences writes back.
        shopName = "全部店铺";
        date_list = (ListView) findViewById(R.id.lv_goup_mingxi);
        View header = View.inflate(this, R.layout.group_query_head, null);
        // The header is added before setAdapter, which older Android releases require for ListView
        // headers.
        date_list.addHeaderView(header);
        bindViews(header);//绑定控件
        startTime.setText(toDay());
        endTime.setText(toDay());
        tv_group_allshop.setText(shopName);
        // Every view registered here is handled by onClick below, switching on the view id.
        setClickListeners(this, shopList, today, yesterday, month, startTime, endTime, query, title_iv_left);
        presenter = new GroupQueryPresenter(this);
        // Placeholder adapter with null lists and 0; showEmpty and the shop-row click use the same
        // call to clear results.
        date_list.setAdapter(new GroupQueryAdapter(this, null, null, null, 0));
    }

    @Override
    public void onBackPressed() {
        // Resets the stored shop choice and MARK so the next visit starts from the default of all
        // shops.
        clearPreferences();
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // These keys are written by GroupShopListActivity just before it finishes, so reading them
        // on every resume picks up a choice made there; missing keys give empty numbers and the
        // default name.
        customerNum = SpUtils.getString(this, this.getClass().getSimpleName() + "customerNum", "");
        shopNum = SpUtils.getString(this, this.getClass().getSimpleName() + "shopNum", "");
        shopName = SpUtils.getString(this, this.getClass().getSimpleName() + "shopName", "全部店铺");
        tv_group_allshop.setText(shopName);
    }
    private void bindViews(View header) {
        title_iv_left = (TextView) findViewById(R.id.title_iv_left);
        title_iv_left.setVisibility(View.VISIBLE);
        title_text_center = (TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("汇总查询");
        ImageView title_iv_right= (ImageView) findViewById(R.id.title_iv_right);
        title_iv_right.setVisibility(View.INVISIBLE);
        shopList = (RelativeLayout) header.findViewById(R.id.income_tv_shoplist);
        today = (TextView) header.findViewById(R.id.tv_group_today);
        yesterday = (TextView) header.findViewById(R.id.tv_group_yestaday);
        month = (TextView) header.findViewById(R.id.tv_group_month);
        startTime = (TextView) header.findViewById(R.id.tv_statr_data);
        tv_group_allshop = (TextView) header.findViewById(R.id.tv_group_allshop);
        endTime = (TextView) header.findViewById(R.id.tv_end_data);
        query = (Button) header.findViewById(R.id.btn_group_query);
        rl_xianshi = (RelativeLayout) header.findViewById(R.id.rl_xianshi);
    }

    @Override
    public void onClick(View v) {
        Date currentDate = null;
        Date oldDate = null;
        Date newDate = new Date();
        switch (v.getId()) {
            case R.id.btn_group_query://查询
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // Start and end are widened to whole days: the start day from midnight and the end
                // day to its last second.
                String startTimer = startTime.getText().toString() + " 00:00:00";
                String endTimer = endTime.getText().toString() + " 23:59:59";
                try {
                    currentDate = format.parse(startTimer);
                    oldDate = format.parse(endTimer);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                long timer1 = currentDate.getTime();
                long timer2 = oldDate.getTime();
                // The limit is 8 * 86400 = 691200 seconds. Start day D and end D+7 give 7 days
                // plus 86399 s = 691199 s and pass; end D+8 gives 777599 s and is rejected with a
                // toast before any request.
                if ((timer2 - timer1) / 1000 > 8 * Aday) {
                    showToast("查询时间不能超过一周");
                    return;
                }
                // With no shop chosen, the device name stands in as the customer number; it is
                // stored in the field, so later queries reuse it until onResume reloads the
                // preference.
                if (customerNum.equals("")||customerNum==null) {
                    customerNum= DlbApplication.getInstance().getDeviceName();
                }
                presenter.query(shopNum,startTimer,endTimer, customerNum);
                break;
            case R.id.income_tv_shoplist://店铺列表
                startActivity(new Intent(GroupQueryActivity.this, GroupShopListActivity.class));
                // Results belong to the previous shop, so the summary row is hidden and the list
                // cleared before the shop list opens.
                rl_xianshi.setVisibility(View.GONE);
                date_list.setAdapter(new GroupQueryAdapter(this, null, null, null, 0));
                break;
            case R.id.tv_group_today:
                highlightTab(today);
                startTime.setText(toDay());
                endTime.setText(toDay());
                // performClick runs the btn_group_query branch at once, so the tab's dates go
                // through the same span check and query.
                query.performClick();
                break;
            case R.id.tv_group_yestaday:
                highlightTab(yesterday);
                startTime.setText(yestaDay());
                endTime.setText(yestaDay());
                query.performClick();
                break;
            case R.id.tv_group_month:
                highlightTab(month);
                // From the Monday of the current week (see weekStartString) up to today.
                startTime.setText(weekStartString());
                endTime.setText(toDay());
                query.performClick();
                break;
            case R.id.tv_statr_data:
                // This activity is the listener, so the pick lands in onDateSet at the bottom;
                // future dates are blocked by the max date.
                DatePickerDialog dialog = new DatePickerDialog(GroupQueryActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, this, calendarm.get(Calendar.YEAR), calendarm.get(Calendar.MONTH), calendarm.get(Calendar.DAY_OF_MONTH));
                dialog.getDatePicker().setMaxDate((newDate.getTime()));
                dialog.show();        //显示选择日期的对话款
                break;
            case R.id.tv_end_data:
                DatePickerDialog dialog2 = new DatePickerDialog(GroupQueryActivity.this, DatePickerDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // DatePicker months are zero-based, so one is added before formatting.
                        monthOfYear = monthOfYear + 1;
                        dateTime = year + "-" + padZero(monthOfYear + "") + "-" + padZero(dayOfMonth + "");
                        endTime.setText(dateTime);

                    }
                }, calendarm.get(Calendar.YEAR), calendarm.get(Calendar.MONTH), calendarm.get(Calendar.DAY_OF_MONTH));
                // The end date cannot precede the start date held in oneCalendar.
                dialog2.getDatePicker().setMinDate(oneCalendar.getTime().getTime());
                // Upper bound is start plus 7 * 86400 * 1000 = 604,800,000 ms, capped at the
                // current time by the check below.
                long l=  oneCalendar.getTime().getTime()+7*Aday*1000;
                if(l>newDate.getTime()){
                    l=newDate.getTime();
                }
                dialog2.getDatePicker().setMaxDate(l);
                dialog2.show();
                break;
            case R.id.title_iv_left:
                clearPreferences();
                finish();
                break;
        }
    }

    private void clearPreferences() {
        // MARK is the list position GroupShopListActivity reads; 0 there means all shops.
        SpUtils.putInt(this, "MARK", 0);
        SpUtils.putString(this, this.getClass().getSimpleName() + "shopName", "全部店铺");
        SpUtils.putString(this, this.getClass().getSimpleName() + "customerNum", "");
        SpUtils.putString(this, this.getClass().getSimpleName() + "shopNum", "");
    }

    /**
     * All three tabs are reset to the grey style first, so exactly the passed tab ends up
     * highlighted.
     */
    public void highlightTab(TextView tv) {
        today.setBackgroundResource(R.drawable.group_button_hei);
        yesterday.setBackgroundResource(R.drawable.group_button_hei);
        month.setBackgroundResource(R.drawable.group_button_hei);
        today.setTextColor(Color.rgb(135, 133, 133));
        yesterday.setTextColor(Color.rgb(135, 133, 133));
        month.setTextColor(Color.rgb(135, 133, 133));
        tv.setTextColor(Color.rgb(0, 172, 130));
        tv.setBackgroundResource(R.drawable.create_coupon_button_border);
    }

    /**
     * Pads only one-character strings: "7" becomes "07", "12" stays as it is.
     */
    public String padZero(String s) {
        if (s.length() == 1) {
            s = "0" + s;
        }
        return s;
    }

    public String toDay() {
        int year = calendarm.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, hence the + 1 for display.
        int month = calendarm.get(Calendar.MONTH) + 1;
        int day = calendarm.get(Calendar.DAY_OF_MONTH);
        return year + "-" + padZero(month + "") + "-" + padZero(day + "");
    }

    public String yestaDay() {
        int year = calendarm.get(Calendar.YEAR);
        int month = calendarm.get(Calendar.MONTH) + 1;
        int day = calendarm.get(Calendar.DAY_OF_MONTH) -  1;
        String s1 = padZero(month + "");
        String s2 = padZero(day + "");
        // "00" means today is the first of the month, so the previous month's last day is used
        // instead.
        if (s2.equals("00")) {
            // The zero-based Calendar.MONTH equals the previous month's one-based number: on the
            // 1st of March it is 2, giving February; January (0) becomes 12 of the previous year.
            int mm=calendarm.get(Calendar.MONTH);
            if(mm==0){
                mm=12;
                year=year-1;
            }
            s1 = padZero(mm + "");
            s2=padZero(GetDayByMonth(year,mm)+"");
        }
        return year + "-" + s1 + "-" + s2;
    }


    public String weekStartString() {
        // A fresh Calendar, not calendarm, so this uses the current time.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs Sunday = 1 to Saturday = 7; this gives the days back to Monday: Sunday
        // 6, Monday 0, Wednesday 4 - 2 = 2.
        if (dayOfWeek==1){
            dayOfWeek=6;
        }else {
            dayOfWeek=dayOfWeek-2;
        }
        // Calendar.add rolls over month and year boundaries, so the fields are read after the
        // shift.
        calendar.add(Calendar.DATE, -dayOfWeek);
        year = calendar.get(Calendar.YEAR);
        int dat=calendar.get(Calendar.DAY_OF_MONTH);
        int mon=calendar.get(Calendar.MONTH)+1;
        String s2=padZero(dat+"");
        String s1 = padZero(mon+"");
        return year + "-" + s1 + "-" + s2;
    }

    public int GetDayByMonth(int year, int month) {
        int day = 30;
        boolean run=false;
        // Any year divisible by 4 is treated as a leap year, giving February 29 days.
        switch (year%4){
            case 0:
                run=true;
                break;
            default:
                run=false;
                break;
        }

        // month is one-based here; the default branch covers April, June, September and November.
        switch (month) {
            case 2:
                if (run) {
                    day = 29;
                } else {
                    day = 28;
                }
                break;
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            default:
                day = 30;
        }

        return day;
    }



    @Override
    public void showResult(List totalAmounts,List successOrders,List refundAmounts) {
        // The summary row is shown only when results arrive; 6 is passed to the adapter with the
        // three result lists.
        rl_xianshi.setVisibility(View.VISIBLE);
        GroupQueryAdapter groupQueryAdapter2=new GroupQueryAdapter(this,totalAmounts,successOrders,refundAmounts,6);
        date_list.setAdapter(groupQueryAdapter2);
    }

    @Override
    public void showEmpty() {
        date_list.setAdapter(new GroupQueryAdapter(this, null, null, null, 0));
        rl_xianshi.setVisibility(View.GONE);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        monthOfYear += 1;
        String s1 = padZero(monthOfYear + "");
        String s2 = padZero(dayOfMonth + "");
        // Calendar.set(year, month, day) leaves the time-of-day fields from getInstance, so the
        // end dialog's minimum is the picked day at the screen's creation clock time.
        oneCalendar.set(year, monthOfYear - 1, dayOfMonth);
        twoCalender.set(year,monthOfYear - 1,dayOfMonth);
        twoCalender.add(Calendar.DATE,-7);
        dateTime = year + "-" + s1 + "-" + s2;
        startTime.setText(dateTime);
    }
}
