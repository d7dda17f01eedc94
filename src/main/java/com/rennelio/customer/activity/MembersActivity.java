/*
 * Shows one shop's member counts and a paged member list. The shop number, shop name, today's new
 * members and the total arrive as Intent extras, and onCreate then asks MembersPresenter for the
 * summary and for page 1. Swipe-to-refresh resets pageIndex to 1 and reloads, while reaching the
 * end of the XRecyclerView increments pageIndex and requests the next page. The presenter answers
 * through showMembers, whose isLoadMore flag decides whether adapter rows are replaced or
 * appended.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.MemberListAdapter;
import com.rennelio.customer.activity.view.MembersView;
import com.rennelio.customer.domain.MemberListItemVO;
import com.rennelio.customer.presenter.MembersPresenter;
import com.rennelio.customer.presenter.impl.MembersPresenterImpl;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MembersActivity extends DlbBaseActivity implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,MembersView, XRecyclerView.LoadingListener {

    MembersPresenter membersPresenter;
    SwipeRefreshLayout refreshLayout;
    // 会员数量
    TextView memberNumText;
    // 今日新增
    TextView incrementTodayText;
    // 三十天未消费
    TextView unreachThirtyDayText;
    XRecyclerView membersRecyclerView;
    MemberListAdapter membersAdapter;
    String shopNum;
    /**
     * One-based page number; it is reset only by onRefresh and goes up by one on each load-more.
     */
    int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_members);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.normal_red));
        refreshLayout.setOnRefreshListener(this);

        memberNumText = (TextView) findViewById(R.id.txt_member_num);
        incrementTodayText = (TextView) findViewById(R.id.txt_member_num_increment_today);
        unreachThirtyDayText = (TextView) findViewById(R.id.txt_member_num_thirtyday_unreach);
        membersRecyclerView = (XRecyclerView) findViewById(R.id.list_members);
        membersRecyclerView.setVisibility(View.VISIBLE);
        //设置不启用下拉刷新
        membersRecyclerView.setPullRefreshEnabled(false);
        membersRecyclerView.setLoadingMoreEnabled(true);
        //加载更多时的进度样式
        membersRecyclerView.setLaodingMoreProgressStyle(22);
        //加载更多监听
        membersRecyclerView.setLoadingListener(this);
        membersRecyclerView.setIndicatorColor(getResources().getColor(R.color.normal_red));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // 垂直列表
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        membersRecyclerView.setLayoutManager(layoutManager);

        ArrayList<MemberListItemVO> members = new ArrayList<MemberListItemVO>();
        // The adapter starts empty; rows appear only when the presenter calls showMembers.
        membersAdapter = new MemberListAdapter(members, getApplicationContext());
        membersRecyclerView.setAdapter(membersAdapter);

        // 初始数值.
        Intent intent = getIntent();
        // This shop number is the key for every presenter request in this screen.
        shopNum = intent.getStringExtra("shop_num");
        String incrementToday = intent.getStringExtra("member_increment_today");
        String totalNum = intent.getStringExtra("member_total_num");
        String shopName = intent.getStringExtra("shop_name");

        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text_center)).setText(shopName);
        findViewById(R.id.title_iv_left).setOnClickListener(this);

        // A missing extra is formatted as "null人", because %s prints a null argument as "null".
        incrementTodayText.setText(String.format("%s人", incrementToday));
        memberNumText.setText(String.format("%s人", totalNum));

        membersPresenter = new MembersPresenterImpl(this);
        // The thirty-day count has no extra; its text stays empty until showThirtyDayUnreach is
        // called.
        membersPresenter.loadMemberSummary(shopNum);
        membersPresenter.loadMembers(shopNum, pageIndex);
    }

    @Override
    public void showThirtyDayUnreach(String num) {
        unreachThirtyDayText.setText(String.format("%s人", num));
    }

    @Override
    public void showMembers(List<MemberListItemVO> members,boolean isLoadMore) {
        // Page 1 results replace the list; later pages are added to the end, so the caller must
        // pass the right flag for the page it loaded.
        if(isLoadMore){
            membersAdapter.appendMembers(members);
        } else {
            membersAdapter.setMembers(members);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once instead of waiting for the reply.
        refreshLayout.setRefreshing(false);
        pageIndex = 1;
        membersPresenter.loadMembers(shopNum, pageIndex);
    }

    @Override
    public void onLoadMore() {
        // The load-more indicator is cleared before the request, so a second scroll to the end can
        // ask for the following page while this one is still loading.
        membersRecyclerView.loadMoreComplete();
        pageIndex++;
        membersPresenter.loadMembers(shopNum,pageIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_iv_left:
                finish();
                break;
        }
    }
}
