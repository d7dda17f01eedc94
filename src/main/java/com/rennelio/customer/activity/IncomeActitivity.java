/*
 * Shows the income screen: a balance passed in by the caller, an expandable panel toggled with a
 * rotating arrow, and a paged list of income records. IncomePresenter is asked for page 1 in
 * onCreate and answers through showIncome, which builds the adapter. Later pages are requested
 * from the scroll listener and come back through appendIncome. loadingMore and noMoreData, set in
 * the scroll listener and updated in appendIncome, keep at most one page request pending and stop
 * paging after an empty page.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.IncomeAdapter;
import com.rennelio.customer.activity.view.IncomeView;
import com.rennelio.customer.dialog.PhoneDialog;
import com.rennelio.customer.domain.AccountListInfo;
import com.rennelio.customer.domain.IncomeInfo;
import com.rennelio.customer.presenter.IncomePresenter;

import java.util.List;

public class IncomeActitivity extends DlbBaseActivity implements View.OnClickListener, AbsListView.OnScrollListener, IncomeView {
    private RelativeLayout settle;
    private RelativeLayout shop;
    private RelativeLayout items;
    private TextView tv_balance_account,tvshs_balancenumber,xiaohushi1,xiaohushi2;
    private final int state_zhankai=1;
    private final int state_shouqi=2;
    /**
     * Starts at state_shouqi, so the first toggle shows xiaohushi1 and turns the arrow.
     */
    private int states_xiaohushi=2;
    private ListView lv_jilu;
    private ImageView iv_xiaoties;
    AccountListInfo infoo;
    private int page;
    private IncomePresenter presenter;
    private IncomeAdapter incomeAdapter;
    private boolean loadingMore;
    private boolean noMoreData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income);
        page=1;

        TextView title_iv_left = (TextView) findViewById(R.id.title_iv_left);
        title_iv_left.setVisibility(View.VISIBLE);
        TextView title_text_center = (TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("收入");
        ImageView title_iv_right = (ImageView) findViewById(R.id.title_iv_right);
        title_iv_right.setVisibility(View.VISIBLE);
        title_iv_right.setImageResource(R.drawable.icon_phone);
        bindViews();
        // Requires the starting intent to carry extras with a balanceText string.
        tvshs_balancenumber.setText(getIntent().getExtras().getString("balanceText"));
        // The account list that AccountListActivity hands on; the shop row opens its first account.
        infoo = (AccountListInfo) getIntent().getSerializableExtra("accounListBean");
        presenter = new IncomePresenter(this);
        // Page "1" matches the page field's starting value, so the scroll listener's first
        // increment asks for page 2.
        presenter.requestIncome("1");
        setClickListeners(this, settle, shop, title_iv_left,title_iv_right);
        lv_jilu.setOnScrollListener(this);

    }

    private void toggleExpand() {
        // Expanding turns the arrow from 0 to -180 degrees; collapsing goes from -180 to -360,
        // which looks the same as 0, so the next expand starts without a jump.
        RotateAnimation anim_zhankai = rotateAnimation(0, -180);
        RotateAnimation anim_shouqi = rotateAnimation(-180, -360);
        // Clears the previous animation, whose fillAfter still holds its end angle, before the
        // next one starts.
        iv_xiaoties.clearAnimation();

        if (states_xiaohushi == state_shouqi) {
            xiaohushi1.setVisibility(View.VISIBLE);
            xiaohushi2.setVisibility(View.GONE);
            iv_xiaoties.startAnimation(anim_zhankai);
            states_xiaohushi = state_zhankai;
        } else if (states_xiaohushi == state_zhankai) {
            xiaohushi1.setVisibility(View.GONE);
            xiaohushi2.setVisibility(View.VISIBLE);
            iv_xiaoties.startAnimation(anim_shouqi);
            states_xiaohushi = state_shouqi;
        }
    }

    private void bindViews() {
        tv_balance_account = (TextView) findViewById(R.id.income_tv_balance_account);
        tvshs_balancenumber = (TextView) findViewById(R.id.income_tvshs_balancenumbe);
        settle = (RelativeLayout) findViewById(R.id.income_rl_xiaohushisettle);
        xiaohushi1 = (TextView) findViewById(R.id.xiaohuishi1);
        xiaohushi2 = (TextView) findViewById(R.id.xiaohuishi2);
        shop = (RelativeLayout) findViewById(R.id.income_tv_shoplist);
        lv_jilu = (ListView) findViewById(R.id.income_lv_jilu);
        iv_xiaoties = (ImageView) findViewById(R.id.income_iv_xiaoties);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.income_rl_xiaohushisettle:
                toggleExpand();
                break;
            case R.id.income_tv_shoplist:
                Intent intent = new Intent(IncomeActitivity.this, IncomeShopListActivity.class);
                // Assumes the passed account list is present and has at least one account; only
                // the first account is used.
                intent.putExtra("accountNum", infoo.accountList.get(0).accountNum);
                intent.putExtra("accountType", infoo.accountList.get(0).accountType);
                startActivity(intent);
                break;
            case R.id.title_iv_left:
                this.finish();
                break;
            case R.id.title_iv_right:
                PhoneDialog dialog=new PhoneDialog(this);
                dialog.show();
                break;
        }
    }

    public RotateAnimation rotateAnimation(float form, float to) {
        RotateAnimation rotateAnimation = new RotateAnimation(form, to, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // fillAfter keeps the arrow at its end angle; the rotation is about the view's centre and
        // lasts 100 ms.
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100);
        return rotateAnimation;
    }



    @Override
    public void showIncome(List<IncomeInfo.IncomeBean> records) {
        // Replaces the adapter outright; the scroll listener only pages once this adapter exists.
        incomeAdapter = new IncomeAdapter(this, records);
        lv_jilu.setAdapter(incomeAdapter);
    }

    @Override
    public void appendIncome(List<IncomeInfo.IncomeBean> records) {
        // Cleared before the empty check, so even an empty reply unblocks the scroll listener.
        loadingMore = false;
        if (records == null || records.isEmpty()) {
            // Once set, paging stops for the life of this screen.
            noMoreData = true;
            return;
        }
        incomeAdapter.addData(records);
        incomeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops with the last row visible, the first page is shown, no page request
        // is pending and data remains, page goes up by one and that page is requested.
        if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1
                && incomeAdapter != null && !loadingMore && !noMoreData) {
            loadingMore = true;
            page++;
            presenter.requestIncome(page + "");
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

}
