/*
 * Binds today's order totals to a home card. setData shows the order count and amount with unit
 * suffixes through SpanUtils.setEnlargedText, setVip fills the member count in a separate call,
 * and tapping the card opens QueryH5Activity.
 */
package com.rennelio.customer.home.bean;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.view.BaseViewHolder;
import com.rennelio.customer.home.activity.QueryH5Activity;
import com.rennelio.customer.utils.SpanUtils;

public class HomeOrderHolder extends BaseViewHolder<TodayDataVO> {
    private Activity mActivity;
    private TextView mCount;
    private TextView mMouny;
    private TextView mVip;
    private RelativeLayout home_rl_taydata;

    public HomeOrderHolder(Context context, int resId, ViewGroup parent) {
        // The click listener set in the private constructor reads mActivity only when tapped, so
        // assigning it after this(...) is in time.
        this(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
        this.mActivity = (Activity) context;
    }

    private HomeOrderHolder(View itemView) {
        super(itemView);
        mCount = (TextView) itemView.findViewById(R.id.tv_home_count);
        mMouny = (TextView) itemView.findViewById(R.id.tv_home_mouny);
        mVip = (TextView) itemView.findViewById(R.id.tv_home_vip);
        home_rl_taydata = (RelativeLayout) itemView.findViewById(R.id.home_rl_taydata);
        home_rl_taydata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.startActivity(new Intent(mActivity, QueryH5Activity.class));
            }
        });
    }

    @Override
    public void setData(TodayDataVO item) {
        // Values are concatenated as they come with the unit appended; for example, a count of 12
        // gives the text 12笔 before enlarging.
        SpanUtils.setEnlargedText(mCount, item.totalCount + "笔");
        SpanUtils.setEnlargedText(mMouny, item.totalAmount + "元");
    }

    /**
     * The member count is not part of TodayDataVO, so the caller supplies it here, separately from
     * setData.
     */
    public void setVip(String vipNum) {
        SpanUtils.setEnlargedText(mVip, vipNum + "人");
    }
}
