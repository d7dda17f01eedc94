/*
 * Shows the details of one shared coupon activity. onCreate reads the coupon number, and
 * onCreateView inflates the list once and asks a CouponActivityPresenter to load the activity. The
 * presenter answers through showActivityDetail, which fills a separately inflated header with the
 * activity's name, time window, counts, amounts, usable days and rules, then puts that header
 * above a list of the activity's shops.
 */
package com.rennelio.customer.rouleau.coupon;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.rouleau.adapter.ShopListAdapter;
import com.rennelio.customer.domain.CouponShareVO;
import com.rennelio.customer.rouleau.presenter.CouponActivityPresenter;
import com.rennelio.customer.rouleau.view.CouponShareView;

public class CouponSharePublishFragment extends BaseFragment implements CouponShareView {
    View rootView;
    String couponNum;

    ListView couponInfoList;
    View headerView;
    CouponActivityPresenter sharePresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent argument gives an empty coupon number; getArguments() itself must not be null,
        // since it is used directly.
        couponNum = getArguments().getString("coupon_num", "");
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built only once per fragment instance; later calls return the cached
        // rootView, so the load is not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_coupon_publish, container, false);
            couponInfoList = (ListView) rootView.findViewById(R.id.list_coupon_information);

            // Inflated without a parent so it can be attached as a list header once the data
            // arrives.
            headerView = inflater.inflate(R.layout.layout_coupon_share_publish, null, false);

            sharePresenter = new CouponActivityPresenter(this);
            sharePresenter.loadShareActivity(couponNum);
        }
        return rootView;
    }

    @Override
    public void showActivityDetail(CouponShareVO.ActivityDetail activityDetail) {
        TextView couponName = (TextView) headerView.findViewById(R.id.shape_coupon_name);
        TextView couponPublishBeginTimeText = (TextView) headerView.findViewById(R.id.start_shape_coupon_time);
        TextView couponPublishEndTimeText = (TextView) headerView.findViewById(R.id.end_shape_coupon_time);
        TextView couponNumText = (TextView) headerView.findViewById(R.id.shape_coupon_number);
        TextView couponAmountText = (TextView) headerView.findViewById(R.id.shape_coupon_amount);
        TextView couponDateText = (TextView) headerView.findViewById(R.id.make_shape_coupon_week);
        TextView couponTimeText = (TextView) headerView.findViewById(R.id.make_shape_coupon_time);
        TextView couponTermText = (TextView) headerView.findViewById(R.id.condition_shape_coupon);
        TextView couponRuleText = (TextView) headerView.findViewById(R.id.make_shape_coupon_rule);
        TextView couponDayText = (TextView) headerView.findViewById(R.id.validity_shape_coupon);
        TextView couponListText = (TextView) headerView.findViewById(R.id.shop_shape_coupon);

        couponName.setText(activityDetail.getName());
        // Splits activityTime at fixed positions: characters 0 to 15 are the start, character 16
        // is skipped, and the rest is the end, so a 33-character value gives 0–15 and 17–32. The
        // value must be at least 17 characters long.
        String willBeginTime = activityDetail.getActivityTime().substring(0, 16);
        String willEndTime = activityDetail.getActivityTime().substring(17, activityDetail.getActivityTime().length());
        couponPublishBeginTimeText.setText("从" + willBeginTime);
        couponPublishEndTimeText.setText("到" + willEndTime);
        couponNumText.setText(String.format("%s张", activityDetail.getVoucherNum()));
        couponAmountText.setText(String.format("%s元", activityDetail.getVoucherAmount()));

        StringBuffer stringBuffer = new StringBuffer();
        // Each token 一 to 日 becomes 周 plus the token and a 、 separator, 末 and 七 both become 周日,
        // and other tokens are dropped; ["一", "末"] gives 周一、周日、 before the last separator is cut.
        for (String day : activityDetail.getUseDay()) {
            switch (day) {
                case "一":
                case "二":
                case "三":
                case "四":
                case "五":
                case "六":
                case "日":
                    stringBuffer.append("周" + day + "、");
                    break;
                case "末":
                case "七":
                    stringBuffer.append("周" + "日" + "、");
                    break;
            }
        }
        // With no recognized day a lone separator is added, so trimming the last character below
        // gives an empty text instead of a negative end index.
        if (stringBuffer.length() == 0) {
            stringBuffer.append("、");
        }
        couponDateText.setText(stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1));
        couponTimeText.setText(activityDetail.getUseTime());
        couponTermText.setText(String.format("%s元可以使用", activityDetail.getLeastConsumeAmount()));
        couponRuleText.setText(activityDetail.getUseRule());
        couponDayText.setText(String.format("%s天", activityDetail.getValidDay()));
        couponListText.setText(String.format("%s家", activityDetail.getShopList().size() + ""));
        // The header is added before the adapter is set, then the same activity's shop list feeds
        // the adapter.
        couponInfoList.addHeaderView(headerView);
        couponInfoList.setDividerHeight(0);

        ShopListAdapter shopListAdapter = new ShopListAdapter(activityDetail.getShopList());
        couponInfoList.setAdapter(shopListAdapter);
    }
}
