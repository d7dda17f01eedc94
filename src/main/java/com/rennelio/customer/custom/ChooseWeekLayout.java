/*
 * Row of seven tappable day labels, Monday to Sunday, each toggling its own checked flag.
 * Inflation and wiring happen in initView, which only the attribute-taking constructors run. A tap
 * flips the matching flag and restyles that label through setDayStyle. getChoose reports the flags
 * in week order.
 */
package com.rennelio.customer.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.R;

public class ChooseWeekLayout extends LinearLayout implements View.OnClickListener {

    /**
     * One label per day, found by id in the inflated layout; null when the single-argument
     * constructor was used.
     */
    private TextView mondayView;
    private TextView tuesdayView;
    private TextView wednesdayView;
    private TextView thursdayView;
    private TextView fridayView;
    private TextView saturdayView;
    private TextView sundayView;

    /**
     * Every day starts checked, but initView never calls setDayStyle, so the labels' first look
     * comes from the layout resource and not from these flags.
     */
    private boolean mondayChecked = true;
    private boolean tuesdayChecked = true;
    private boolean wednesdayChecked = true;
    private boolean thursdayChecked = true;
    private boolean fridayChecked = true;
    private boolean saturdayChecked = true;
    private boolean sundayChecked = true;

    /**
     * Skips initView: nothing is inflated, no click listener is attached, and getChoose keeps
     * returning seven true values.
     */
    public ChooseWeekLayout(Context context) {
        super(context);
    }

    public ChooseWeekLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ChooseWeekLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * The attrs argument is accepted but not read; only the layout resource and the view ids
     * matter here.
     */
    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_chooseweeklayout, this, true);
        mondayView = (TextView) findViewById(R.id.monday);
        tuesdayView = (TextView) findViewById(R.id.tuesday);
        wednesdayView = (TextView) findViewById(R.id.wednesday);
        thursdayView = (TextView) findViewById(R.id.thursday);
        fridayView = (TextView) findViewById(R.id.friday);
        saturdayView = (TextView) findViewById(R.id.saturday);
        sundayView = (TextView) findViewById(R.id.sunday);
        // This one listener serves all seven labels, and onClick tells them apart by view id.
        mondayView.setOnClickListener(this);
        tuesdayView.setOnClickListener(this);
        wednesdayView.setOnClickListener(this);
        thursdayView.setOnClickListener(this);
        fridayView.setOnClickListener(this);
        saturdayView.setOnClickListener(this);
        sundayView.setOnClickListener(this);
    }

    /**
     * Index 0 is Monday and index 6 is Sunday. A new array is built on each call, so changes a
     * caller makes to it do not touch the stored flags.
     */
    public boolean[] getChoose() {
        return new boolean[]{mondayChecked, tuesdayChecked, wednesdayChecked, thursdayChecked, fridayChecked, saturdayChecked, sundayChecked};
    }

    @Override
    public void onClick(View v) {
        // Example: the first tap on Monday sets mondayChecked to false and applies the unchecked
        // style, and a second tap turns it back to true with the checked style. Ids that are not
        // one of the seven days fall through and do nothing.
        switch (v.getId()) {
            case R.id.monday:
                mondayChecked = !mondayChecked;
                setDayStyle(mondayView, mondayChecked);
                break;
            case R.id.tuesday:
                tuesdayChecked = !tuesdayChecked;
                setDayStyle(tuesdayView, tuesdayChecked);
                break;
            case R.id.wednesday:
                wednesdayChecked = !wednesdayChecked;
                setDayStyle(wednesdayView, wednesdayChecked);
                break;
            case R.id.thursday:
                thursdayChecked = !thursdayChecked;
                setDayStyle(thursdayView, thursdayChecked);
                break;
            case R.id.friday:
                fridayChecked = !fridayChecked;
                setDayStyle(fridayView, fridayChecked);
                break;
            case R.id.saturday:
                saturdayChecked = !saturdayChecked;
                setDayStyle(saturdayView, saturdayChecked);
                break;
            case R.id.sunday:
                sundayChecked = !sundayChecked;
                setDayStyle(sundayView, sundayChecked);
                break;

        }
    }

    /**
     * add is the day's new checked state: true applies the checked colour and shape, false applies
     * the unchecked ones.
     */
    private void setDayStyle(TextView view, boolean add) {
        if (add) {
            view.setTextColor(getResources().getColor(R.color.week_check_btnColor));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_time_shape));
        } else {
            view.setTextColor(getResources().getColor(R.color.week_no_check_btnColor));
            view.setBackgroundDrawable(getResources().getDrawable(R.drawable.week_no_time_shape));
        }
    }

}
