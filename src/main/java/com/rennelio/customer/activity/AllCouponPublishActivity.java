/*
 * Final confirmation step for creating a coupon. onCreate pulls both coupon forms and both shop
 * lists from the intent, and the "CouponType" extra picks one path. REDUCE builds a header from
 * ReduceCouponVO and SHARE builds one from ShareCouponVO, each placed above a ListView of the
 * chosen shops. Publish stretches the end time to the last second of its day and sends the
 * matching form through CouponApi. On success it posts CouponStateUpdateEvent so subscribed
 * screens reload, then opens the success screen.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.event.CouponStateUpdateEvent;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.rouleau.adapter.ShopListAdapter;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.domain.AuthorBean;
import com.rennelio.customer.domain.ReduceCouponVO;
import com.rennelio.customer.domain.ShareCouponVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class AllCouponPublishActivity extends DlbBaseActivity implements View.OnClickListener {

    /**
     * Shared by both header methods. Only one of them runs per screen, so the list gets one header
     * and one adapter.
     */
    ListView couponListView;

    /**
     * Only the form that matches couponType is read; the other extra may be absent.
     */
    ReduceCouponVO reduceCoupon;
    ShareCouponVO shareCoupon;

    /**
     * Cached on the first publish so that a retry extends from the original end time, not from the
     * already extended one.
     */
    String reduceEndTime;//未延长的结束时间
    String shareEndTime;

    /**
     * Compared against "REDUCE" and "SHARE". Any other value, null included, leaves the title,
     * header and list unset and makes publish send nothing.
     */
    String couponType;//优惠券类型 减免或者分享

    /**
     * Each list fills the ListView body and its size fills the header's shop count.
     */
    List<ShopInfo> reduceShops;
    List<ShopInfo> shareShops;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_publish);

        Intent intent = getIntent();
        reduceCoupon = (ReduceCouponVO) intent.getSerializableExtra("coupon_form");
        shareCoupon = (ShareCouponVO) intent.getSerializableExtra("ShareCoupon");
        reduceShops = (List<ShopInfo>) intent.getSerializableExtra("coupon_shops");
        shareShops = (List<ShopInfo>) intent.getSerializableExtra("ShareCoupon_Shop");
        couponType = intent.getStringExtra("CouponType");

        findViewById(R.id.title_iv_left).setOnClickListener(this);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        TextView centerTitle = (TextView) findViewById(R.id.title_text_center);

        // These are two separate ifs, but a single value can match at most one of them.
        if (("REDUCE").equals(couponType)) {
            centerTitle.setText("创建立减哆券");
            showReduceHeader();
        }
        if (("SHARE").equals(couponType)) {
            centerTitle.setText("创建分享哆券");
            showShareHeader();
        }

        findViewById(R.id.btn_publish).setOnClickListener(this);
        findViewById(R.id.btn_prestep).setOnClickListener(this);
    }

    /**
     * Builds the share header. usingDay is a comma list of day numbers 1 to 7; each number maps to
     * a weekday label followed by four spaces, and any other token is skipped.
     */
    private void showShareHeader() {
        String[] arr = shareCoupon.getUsingDay().split(",");
        StringBuffer sb = new StringBuffer();
        for (String c : arr) {
            switch (c) {
                case "1":
                    sb.append("周一").append("    ");
                    break;
                case "2":
                    sb.append("周二").append("    ");
                    break;
                case "3":
                    sb.append("周三").append("    ");
                    break;
                case "4":
                    sb.append("周四").append("    ");
                    break;
                case "5":
                    sb.append("周五").append("    ");
                    break;
                case "6":
                    sb.append("周六").append("    ");
                    break;
                case "7":
                    sb.append("周日").append("    ");
            }
        }
        // Removes only the final character, so three trailing spaces remain: "1,3" becomes "周一
        // 周三   ".
        String week = sb.toString().substring(0, sb.toString().length() - 1);


        View header = getLayoutInflater().inflate(R.layout.coupon_shape_header, null, false);
        TextView name = (TextView) header.findViewById(R.id.shape_coupon_name);

        TextView beginTime = (TextView) header.findViewById(R.id.start_shape_coupon_time);
        TextView endTime = (TextView) header.findViewById(R.id.end_shape_coupon_time);

        TextView count = (TextView) header.findViewById(R.id.shape_coupon_number);
        TextView shape_coupon_amount = (TextView) header.findViewById(R.id.shape_coupon_amount);
        TextView usingDay = (TextView) header.findViewById(R.id.make_shape_coupon_week);
        TextView usingTime = (TextView) header.findViewById(R.id.make_shape_coupon_time);
        TextView amount = (TextView) header.findViewById(R.id.condition_shape_coupon);
        TextView rule = (TextView) header.findViewById(R.id.make_shape_coupon_rule);
        TextView days = (TextView) header.findViewById(R.id.validity_shape_coupon);
        TextView shop = (TextView) header.findViewById(R.id.shop_shape_coupon);


        name.setText(shareCoupon.getName());
        Calendar calendar = Calendar.getInstance();

        // Start and end are epoch milliseconds stored as strings, and Long.parseLong throws on
        // anything else. Each is shown as a date only, in the device's time zone.
        calendar.setTimeInMillis(Long.parseLong(shareCoupon.getStartTime()));
        beginTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()).toString());
        calendar.setTimeInMillis(Long.parseLong(shareCoupon.getEndTime()));
        endTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()).toString());

        count.setText(String.format("%s张", shareCoupon.getVoucherNum()));

        // RANDOM shows a min-max range; any other giving type shows only the minimum amount, as a
        // fixed value.
        if ("RANDOM".equals(shareCoupon.getGivingType()))
        {
            shape_coupon_amount.setText(String.format("随机%s-%s元", shareCoupon.getMinAmount(), shareCoupon.getMaxAmount()));
        } else {
            shape_coupon_amount.setText(String.format("%s元", shareCoupon.getMinAmount()));
        }

        usingDay.setText(week);
        usingTime.setText(String.format("%s-%s", shareCoupon.getUsingStartTime(), shareCoupon.getUsingEndTime()));

        amount.setText(String.format("%s元可以使用", shareCoupon.getLeastConsumeAmount()));

        rule.setText(shareCoupon.getUsingRule());

        // The valid-day count and the shop count are filled into format strings taken from
        // resources.
        days.setText(String.format(getString(R.string.variable_day), shareCoupon.getValidDay()));
        shop.setText(String.format(getString(R.string.variable_shop_unit), shareShops.size()));

        couponListView = (ListView) findViewById(R.id.list_coupon_information);
        // Adds the header before setAdapter, because older Android versions throw if addHeaderView
        // comes after the adapter is set.
        couponListView.addHeaderView(header);
        couponListView.setDividerHeight(0);


        ShopListAdapter adapter = new ShopListAdapter(shareShops);
        couponListView.setAdapter(adapter);
    }


    /**
     * Follows the same steps as the share header but reads givingDay and the giving times. It also
     * fills the total-budget line and shows the who_privilege row.
     */
    private void showReduceHeader() {
        String[] arr = reduceCoupon.getGivingDay().split(",");
        StringBuffer sb = new StringBuffer();
        for (String c : arr) {
            switch (c) {
                case "1":
                    sb.append("周一").append("    ");
                    break;
                case "2":
                    sb.append("周二").append("    ");
                    break;
                case "3":
                    sb.append("周三").append("    ");
                    break;
                case "4":
                    sb.append("周四").append("    ");
                    break;
                case "5":
                    sb.append("周五").append("    ");
                    break;
                case "6":
                    sb.append("周六").append("    ");
                    break;
                case "7":
                    sb.append("周日").append("    ");
            }
        }
        String week = sb.toString().substring(0, sb.toString().length() - 1);
        View header = getLayoutInflater().inflate(R.layout.coupon_privilege_header, null, false);
        TextView name = (TextView) header.findViewById(R.id.privilege_coupon_name);

        TextView beginTime = (TextView) header.findViewById(R.id.start_privilege_coupon_time);
        TextView endTime = (TextView) header.findViewById(R.id.end_privilege_coupon_time);

        TextView usingDay = (TextView) header.findViewById(R.id.make_privilege_coupon_week);
        TextView usingTime = (TextView) header.findViewById(R.id.make_privilege_coupon_time);

        TextView amount = (TextView) header.findViewById(R.id.condition_privilege_coupon);

        TextView total = (TextView) header.findViewById(R.id.all_privilege_coupon_amount);

        LinearLayout who = (LinearLayout) header.findViewById(R.id.who_privilege);

        TextView shop = (TextView) header.findViewById(R.id.shop_privilege_coupon);


        name.setText(reduceCoupon.getName());

        Calendar calendar = Calendar.getInstance();

        calendar.setTimeInMillis(Long.parseLong(reduceCoupon.getStartTime()));
        beginTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()).toString());
        calendar.setTimeInMillis(Long.parseLong(reduceCoupon.getEndTime()));
        endTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime()).toString());


        usingDay.setText(week);

        usingTime.setText(String.format("%s-%s", reduceCoupon.getGivingStartTime(), reduceCoupon.getGivingEndTime()));
        // Worked example with least 100, min 5 and max 10: RANDOM gives "100元随机立减5-10元", and any
        // other type gives "100元立减5元".
        if ("RANDOM".equals(reduceCoupon.getGivingType()))
        {
            amount.setText(String.format("%s元随机立减%s-%s元", reduceCoupon.getLeastConsumeAmount(),
                    reduceCoupon.getMinAmount(), reduceCoupon.getMaxAmount()
            ));
        } else {
            amount.setText(String.format("%s元立减%s元", reduceCoupon.getLeastConsumeAmount(),
                    reduceCoupon.getMinAmount()
            ));
        }
        // A total of "-1" means no limit and shows "不限"; any other value is shown in yuan.
        if ("-1".equals(reduceCoupon.getTotalAmount())) {
            total.setText("不限");
        } else {
            total.setText(String.format("%s元", reduceCoupon.getTotalAmount()));
        }


        // The reduce header is the only one that makes this row visible.
        who.setVisibility(View.VISIBLE);

        shop.setText(String.format(getString(R.string.variable_shop_unit), reduceShops.size()));

        couponListView = (ListView) findViewById(R.id.list_coupon_information);
        couponListView.addHeaderView(header);
        couponListView.setDividerHeight(0);


        ShopListAdapter adapter = new ShopListAdapter(reduceShops);
        couponListView.setAdapter(adapter);
    }

    /**
     * Sends the form for the current couponType. Each branch first fixes the end time, then calls
     * CouponApi. Its callback shows progress on start and hides it on finish, and toasts the
     * exception text on error. On a response it checks isSuccess.
     */
    private void publishCoupon() {
        final CouponApi api = new CouponApi();
        if (("REDUCE").equals(couponType)) {
            Log.d("ReduceCoupon", "publishCoupon: reduceCoupon = " + reduceCoupon.toJsonString());
            // 结束时间延到当天最后一秒
            if (reduceEndTime == null) {
                // Only the first call takes the form's value; later calls reuse the cached one.
                reduceEndTime = reduceCoupon.getEndTime();
            }
            // 86399000 ms is 23 h 59 m 59 s, so an end time at midnight of day D becomes 23:59:59
            // on D. Because the sum starts from the cached value, publishing again after a failure
            // does not push the end another day.
            long endTime = Long.parseLong(reduceEndTime) + 86399000L;
            reduceCoupon.setEndTime("" + endTime);
            api.createReduceCoupon(reduceCoupon, new ApiCallback<AuthorBean>() {
                @Override
                public void onStart(Request request) {
                    AllCouponPublishActivity.this.showProgress("");
                }

                @Override
                public void onFinish() {
                    AllCouponPublishActivity.this.hideProgress();
                }

                @Override
                public void onError(Request request, Exception exception) {
                    AllCouponPublishActivity.this.showToastInfo(exception.toString());
                }

                @Override
                public void onResponse(Object result) {
                    // On failure the server message is shown and the screen stays open, so the
                    // user can publish again.
                    ApiResponse response = (ApiResponse) result;
                    if (response.isSuccess()) {
                        // Posted before leaving so subscribed coupon lists refresh.
                        EventBus.getDefault().post(new CouponStateUpdateEvent());
                        Intent intent = new Intent(AllCouponPublishActivity.this, AllCouponPublishSuccessActivity.class);
                        intent.putExtra("CouponType", "REDUCE");
                        startActivity(intent);

                    } else {
                        AllCouponPublishActivity.this.showToastInfo(response.getMessage());
                    }
                }
            });
        }

        // Mirrors the reduce branch, with the share form, createShareCoupon and "SHARE" passed on
        // to the success screen.
        if (("SHARE").equals(couponType)) {
            Log.d("ShareCoupon", "publishCoupon: shareCoupon = " + shareCoupon.toJsonString());
            // 结束时间延到当天最后一秒
            if (shareEndTime == null) {
                shareEndTime = shareCoupon.getEndTime();
            }
            // Same extension as the reduce branch: the cached unextended end time plus 86399000
            // ms.
            long endTime = Long.parseLong(shareEndTime) + 86399000L;
            shareCoupon.setEndTime("" + endTime);
            api.createShareCoupon(shareCoupon, new ApiCallback<AuthorBean>() {
                @Override
                public void onStart(Request request) {
                    AllCouponPublishActivity.this.showProgress("");
                }

                @Override
                public void onFinish() {
                    AllCouponPublishActivity.this.hideProgress();
                }

                @Override
                public void onError(Request request, Exception exception) {
                    AllCouponPublishActivity.this.showToastInfo(exception.toString());
                }

                @Override
                public void onResponse(Object result) {
                    ApiResponse response = (ApiResponse) result;
                    if (response.isSuccess()) {
                        EventBus.getDefault().post(new CouponStateUpdateEvent());
                        Intent intent = new Intent(AllCouponPublishActivity.this, AllCouponPublishSuccessActivity.class);
                        intent.putExtra("CouponType", "SHARE");
                        startActivity(intent);

                    } else {
                        AllCouponPublishActivity.this.showToastInfo(response.getMessage());
                    }
                }
            });
        }

    }


    /**
     * The back arrow and the previous-step button share one action. Publish is the only other id
     * handled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_left:
            case R.id.btn_prestep:
                finish();
                break;
            case R.id.btn_publish:
                publishCoupon();
                break;
        }
    }


}
