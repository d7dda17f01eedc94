/*
 * Shows the details of one reduce-type coupon activity. onCreate reads the coupon number from the
 * fragment arguments. onCreateView builds the list and a separate header view, then asks
 * CouponActivityPresenter to load the activity. The presenter answers through showActivityDetail,
 * which fills the header's text fields and then attaches the header and a ShopListAdapter over the
 * activity's shop list to the ListView.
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
import com.rennelio.customer.domain.CouponReduceVO;
import com.rennelio.customer.rouleau.presenter.CouponActivityPresenter;
import com.rennelio.customer.rouleau.view.CouponPublishView;

/**
 * 发布信息  Fragment
 */

public class CouponPublishFragment extends BaseFragment implements CouponPublishView {
    View rootView;
    String couponNum;
    ListView listView;
    View headerView;
    CouponActivityPresenter publishPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        couponNum=getArguments().getString("coupon_num","");//获取参数


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView and reused when the fragment's view is recreated,
        // so the presenter is created and the load is issued only the first time.
        if(rootView==null){
            rootView=inflater.inflate(R.layout.fragment_coupon_publish,container,false);
            listView= (ListView) rootView.findViewById(R.id.list_coupon_information);
            // Inflated without a parent because it is later added to the ListView as a header
            // rather than placed in the layout.
            headerView=inflater.inflate(R.layout.layout_coupon_reduce_publish,null,false);

            //设置Presenter 层
            publishPresenter=new CouponActivityPresenter(this);
            // couponNum may be the empty default here; unlike the statistic fragment, there is no
            // emptiness check before loading.
            publishPresenter.loadReduceActivity(couponNum);
        }

        return rootView;
    }

    @Override
    public void showActivityDetail(CouponReduceVO.ActivityDetail activityDetail) {
        TextView couponName = (TextView) headerView.findViewById(R.id.privilege_coupon_name);
        TextView startTime = (TextView) headerView.findViewById(R.id.start_privilege_coupon_time);
        TextView eventTime = (TextView) headerView.findViewById(R.id.end_privilege_coupon_time);
        TextView weekD = (TextView) headerView.findViewById(R.id.make_privilege_coupon_week);
        TextView time = (TextView) headerView.findViewById(R.id.make_privilege_coupon_time);
        TextView fullReduction = (TextView) headerView.findViewById(R.id.condition_privilege_coupon);
        TextView couponLimit = (TextView) headerView.findViewById(R.id.all_privilege_coupon_amount);
        TextView who = (TextView) headerView.findViewById(R.id.who_privilege_coupon);
        TextView shop = (TextView) headerView.findViewById(R.id.shop_privilege_coupon);
        couponName.setText(activityDetail.getName());
        // Assumes activityTime holds two 16-character timestamps separated by one character:
        // characters 0 to 15 give the start, index 16 is skipped, and everything from 17 on is the
        // end; a shorter string throws StringIndexOutOfBoundsException.
        String time1 = activityDetail.getActivityTime().substring(0,16);
        String time2 = activityDetail.getActivityTime().substring(17,activityDetail.getActivityTime().length());
        startTime.setText("从"+time1);
        eventTime.setText("到"+time2);
        StringBuffer week=new StringBuffer();
        // Each giving-day token becomes "周X、", "七" and "末" are both shown as "周日", and unknown
        // tokens are dropped, e.g. ["一","末","x"] builds "周一、周日、".
        for (String str:activityDetail.getGivingDay()){
            switch(str){
                case "一":
                case "二":
                case "三":
                case "四":
                case "五":
                case "六":
                case "日":
                    week.append("周").append(str).append("、");
                    break;
                case"七":
                case"末":
                    week.append("周").append("日").append("、");
                    break;
                default:
                    break;
            }
        }
        // With no recognised days a lone separator is appended, so the trailing-character cut
        // below yields an empty string instead of calling substring(0, -1).
        if (week.length()==0){
            week.append("、");
        }
        weekD.setText(week.toString().substring(0,week.toString().length()-1));
        time.setText(activityDetail.getGivingTime());
        fullReduction.setText(String.format("%s元立减%s元",activityDetail.getLeastConsumeAmount(),activityDetail.getVoucherAmount()));
        //总金额为 -1.00 或 -1 时显示不限
        if ("-1.00".equals(activityDetail.getTotalAmount()) || "-1".equals(activityDetail.getTotalAmount())){
            couponLimit.setText("不限");
        }else {
            couponLimit.setText(String.format("%s元", activityDetail.getTotalAmount()));
        }
        who.setText(activityDetail.getCostSide());
        shop.setText(String.format("%s家", activityDetail.getShopList().size() + ""));
        // The header is added before setAdapter, which older ListView versions require.
        listView.addHeaderView(headerView);
        listView.setDividerHeight(0);
        ShopListAdapter shopListAdapter=new ShopListAdapter(activityDetail.getShopList());
        listView.setAdapter(shopListAdapter);
    }
}
