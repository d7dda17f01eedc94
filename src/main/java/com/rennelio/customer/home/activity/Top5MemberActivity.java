/*
 * Shows three member counts (total, today, and not visited in thirty days) and opens the member
 * list for the one tapped. onCreate asks MemberPresenter for the counts over the date range from
 * DateRangeUtils, and the presenter answers through showTopMemberCount. The list-related
 * MemberView callbacks are empty here.
 */
package com.rennelio.customer.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.home.bean.MemberListVO;
import com.rennelio.customer.home.bean.TopMemberCountVO;
import com.rennelio.customer.home.presenter.MemberPresenter;
import com.rennelio.customer.home.view.MemberView;
import com.rennelio.customer.utils.DateRangeUtils;

import java.util.List;

/**
 * 会员概览：累计、今日、三十天未到店，点开进入会员列表
 */
public class Top5MemberActivity extends DlbBaseActivity implements View.OnClickListener, MemberView {
    private TextView memberCount;
    private TextView todayCount;
    private TextView thirtyCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top5_member);
        setTitleAndReturnRight("会员");
        memberCount = (TextView) findViewById(R.id.tv_member_person);
        todayCount = (TextView) findViewById(R.id.tv_today_person);
        thirtyCount = (TextView) findViewById(R.id.tv_month_person);
        // 1 已开通，其他为未开通
        if (getIntent().getIntExtra("checkIsOpen", 0) != 1) {
            // A missing extra counts as 0, so the not-open notice also shows when the caller
            // passes nothing.
            findViewById(R.id.tv_member_not_open).setVisibility(View.VISIBLE);
        }
        setOnClickListener(this, findViewById(R.id.rl_member_person), findViewById(R.id.rl_today_person),
                findViewById(R.id.rl_month_person));
        new MemberPresenter(this).loadTopMemberCount(DateRangeUtils.getStartDate(), DateRangeUtils.getEndDate());
    }

    @Override
    public void onClick(View v) {
        String type;
        // Each row maps to a type string that MemberActivity receives as the MEMBER extra; any
        // other view id returns without starting anything.
        switch (v.getId()) {
            case R.id.rl_member_person:
                type = "member_person";
                break;
            case R.id.rl_today_person:
                type = "today_person";
                break;
            case R.id.rl_month_person:
                type = "month_person";
                break;
            default:
                return;
        }
        Intent intent = new Intent(this, MemberActivity.class);
        intent.putExtra("MEMBER", type);
        // The number extra is always sent empty from this screen.
        intent.putExtra("number", "");
        startActivity(intent);
    }

    @Override
    public void showTopMemberCount(TopMemberCountVO topMemberCount) {
        // A null result leaves the three texts unchanged; otherwise each count gets the suffix 人,
        // so 12 shows as 12人.
        if (topMemberCount != null) {
            memberCount.setText(topMemberCount.totalCount + "人");
            todayCount.setText(topMemberCount.todayCount + "人");
            thirtyCount.setText(topMemberCount.thirtyCount + "人");
        }
    }

    @Override
    public void showMembers(List<MemberListVO.MemberList> members, boolean first) {
    }

    @Override
    public void stopRefresh() {
    }
}
