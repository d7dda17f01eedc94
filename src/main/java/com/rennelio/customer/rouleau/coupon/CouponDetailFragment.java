/*
 * Shows one coupon's details. onCreate reads the coupon number from the fragment arguments.
 * onCreateView builds the list and a separate header view, then asks a CouponRecallPresenter to
 * load the details. The presenter answers through showCouponDetail, which fills the header's text
 * fields and attaches the shop list below it. The header exists only after onCreateView has run,
 * so showCouponDetail depends on that call order.
 */
package com.rennelio.customer.rouleau.coupon;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.rouleau.adapter.ShopListAdapter;
import com.rennelio.customer.domain.CouponDetailInfo;
import com.rennelio.customer.rouleau.presenter.CouponRecallPresenter;
import com.rennelio.customer.rouleau.view.CouponRecallDetailView;

public class CouponDetailFragment extends BaseFragment implements CouponRecallDetailView{
    View rootView;
    CouponRecallPresenter detailPresenter;
    ListView shopListView;
    String couponNum;
    View headerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "coupon_num" argument falls back to an empty string, which is passed to the
        // presenter unchanged.
        couponNum = getArguments().getString("coupon_num", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept in a field, so when the fragment's view is rebuilt the same view
        // is returned and the details are not requested a second time.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_coupon_publish, container, false);
            shopListView = (ListView) rootView.findViewById(R.id.list_coupon_information);
            // 添加头
            headerView = inflater.inflate(R.layout.layout_coupon_recall_publish,null,false);
            detailPresenter = new CouponRecallPresenter(this);
            detailPresenter.loadRecallDetail(couponNum);
        }
        return rootView;
    }

    @Override
    public void showCouponDetail(CouponDetailInfo detailInfo) {

        TextView txt_coupon_name = (TextView) headerView.findViewById(R.id.txt_coupon_name);
        TextView txt_coupon_use_condition_day = (TextView) headerView.findViewById(R.id.txt_coupon_use_condition_day);
        TextView txt_coupon_amount = (TextView) headerView.findViewById(R.id.txt_coupon_amount);
        TextView txt_coupon_use_condition_amount = (TextView) headerView.findViewById(R.id.txt_coupon_use_condition_amount);
        TextView txt_valid_time_area = (TextView) headerView.findViewById(R.id.txt_valid_time_area);
        TextView txt_valid_days = (TextView) headerView.findViewById(R.id.txt_valid_days);
        TextView txt_coupon_description = (TextView) headerView.findViewById(R.id.txt_coupon_description);
        TextView txt_shop_nums = (TextView) headerView.findViewById(R.id.txt_shop_nums);

        txt_coupon_name.setText(detailInfo.getName());
        // Each format string comes from resources and receives a single value from the detail
        // object.
        txt_coupon_use_condition_day.setText(String.format(getString(R.string.variable_days_user),detailInfo.getVoucherValidPeriod()));
        txt_coupon_amount.setText(String.format(getString(R.string.variable_money_unit_yuan),detailInfo.getAmount()));
        txt_coupon_use_condition_amount.setText(String.format(getString(R.string.variable_money_can_use),detailInfo.getLeastAmount()));
        txt_valid_days.setText(String.format(getString(R.string.variable_day),detailInfo.getValidDayCount()));
        txt_valid_time_area.setText(String.format("%s",detailInfo.getUseHour()));
        txt_coupon_description.setText(detailInfo.getDesc());
        // The shop count is turned into a String with + "" before it is passed to the format
        // string.
        txt_shop_nums.setText(String.format(getString(R.string.variable_shop_unit),detailInfo.getShopList().size()+""));

        // 添加头
        shopListView.addHeaderView(headerView);
        // 分割线高度设为0
        shopListView.setDividerHeight(0);
        // The header is already attached at this point; ListView before API level 19 accepts
        // header views only before setAdapter is called.
        ShopListAdapter shopListAdapter = new ShopListAdapter(detailInfo.getShopList());
        shopListView.setAdapter(shopListAdapter);

    }
}
