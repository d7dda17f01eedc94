/*
 * Shows the account balance, the bank account and a paged list of income records, all loaded by an
 * AccountPresenter that reports back through the IncomeView methods. Every loaded record's
 * createTime is gathered into dateSet in descending order. Tapping a record looks up its time
 * there and opens CrossSectionDetailActivity for the span between it and the next older time.
 * Scrolling to the end requests the next page, and a WithdrawEvent reloads page one and the
 * balance.
 */
package com.rennelio.customer.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.home.adapter.IncomeAdapter;
import com.rennelio.customer.home.bean.WithdrawEvent;
import com.rennelio.customer.home.view.IncomeView;
import com.rennelio.customer.home.presenter.AccountPresenter;
import com.rennelio.customer.mysetting.bean.CustomerVO;
import com.rennelio.customer.domain.IncomeInfo;

import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收入
 */
public class IncomeActitivity extends DlbBaseActivity implements View.OnClickListener, IncomeView {

    private TextView balanceText;
    private RelativeLayout settleLayout;
    private TextView firstSettleText;
    private TextView secondSettleText;
    private ListView recordList;
    private IncomeAdapter adapter;
    private ImageView arrowImage;
    /**
     * expandState starts at stateTwo and onCreate toggles once, so the screen opens in stateOne
     * with the first settle text showing.
     */
    private final int stateOne = 1;
    private final int stateTwo = 2;
    private int expandState = stateTwo;
    private  AccountPresenter presenter;
    /**
     * One-based number of the income page last requested.
     */
    private int pageNumber;
    private Button withdrawButton;
    private TextView accountNameText;
    private TextView accountNumberText;
    /**
     * Time of the last accepted record tap, kept for a one-second guard against repeated taps.
     */
    private long lastClickTime = 0;
    /**
     * The reversed comparator keeps the strings in descending order with duplicates merged; e.g.
     * adding "a", "c", "b" iterates "c", "b", "a".
     */
    private Set<String> dateSet = new TreeSet<String>(new Comparator<String>() {
        @Override
        public int compare(String s1, String s2) {
            return s2.compareTo(s1);
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_income);
        pageNumber=1;
        setTitleAndReturnRight("结算");
        initViews();
        presenter=new AccountPresenter(IncomeActitivity.this);
        // Requests the first page of records, the balance and the account for this device name;
        // each result returns through an IncomeView callback.
        presenter.loadIncome("","1");
        presenter.loadAccountMoney("");
        presenter.loadCustomer(DlbApplication.getInstance().getDeviceName());
        setOnClickListener(this,settleLayout);
        recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long thisClickTime = Calendar.getInstance().getTimeInMillis();
                // A tap counts only if more than 1000 ms have passed since the last counted one;
                // e.g. for taps at 5000, 5800 and 6100 ms, 5000 counts, 5800 is ignored (800 ms)
                // and 6100 counts (1100 ms).
                if (thisClickTime - lastClickTime > 1000) {
                    lastClickTime = thisClickTime;
                    if (adapter != null && adapter.getItem(position) instanceof IncomeInfo.IncomeBean) {
                        IncomeInfo.IncomeBean incomeBean = (IncomeInfo.IncomeBean) adapter.getItem(position);
                        // null means the tapped time is not in dateSet; otherwise "after" gets the
                        // tapped time and "before" the next older one.
                        Pair<String, String> settlePeriod = findSettlePeriod(incomeBean.createTime, dateSet);
                        if (settlePeriod == null) {
                            showToastInfo("暂无数据，请到汇总查询处查看。");
                        } else {
                            Intent intent = new Intent(IncomeActitivity.this, CrossSectionDetailActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("after", settlePeriod.first);
                            bundle.putString("before", settlePeriod.second);
                            intent.putExtra("time", bundle);
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                //SCROLL_STATE_IDLE 屏幕停止滚动时为0；
                //SCROLL_STATE_TOUCH_SCROLL 滚动时为1；
                //SCROLL_STATE_FLING 手指快速滑动时,为2
                //当屏幕停止滚动
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1 && adapter != null) {
                    // Runs each time scrolling stops with the last row visible and asks for the
                    // following page, which is meant for appendRecords.
                    pageNumber ++ ;
                    presenter.loadIncome("",""+pageNumber);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        presenter.checkSettleList();
        withdrawButton = (Button) findViewById(R.id.withdraw_deposit);
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(IncomeActitivity.this, WithdrawDepositActivity.class);
                startActivity(intent);
            }
        });

        // From the initial stateTwo, this shows the first text, turns the arrow to -180 degrees
        // and moves to stateOne.
        toggleExpand();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(WithdrawEvent event) {
        // Resets paging so the next scroll to the end asks for page 2 again.
        pageNumber = 1;
        presenter.loadIncome("","1");
        presenter.loadAccountMoney("");
    }

    /**
     * Alternates between the two states. Going into stateOne the arrow turns from 0 to -180
     * degrees, and going into stateTwo from -180 to -360, which looks the same as 0, so each cycle
     * starts from rest. clearAnimation stops any turn still running.
     */
    private void toggleExpand() {
        RotateAnimation animation2180 = createRotateAnimation(0f, -180f);
        RotateAnimation animation360 = createRotateAnimation(-180F, -360f);

        arrowImage.clearAnimation();
        if (expandState == stateTwo) {
            firstSettleText.setVisibility(View.VISIBLE);
            secondSettleText.setVisibility(View.GONE);
            arrowImage.startAnimation(animation2180);
            expandState = stateOne;
        } else if (expandState == stateOne) {
            firstSettleText.setVisibility(View.GONE);
            secondSettleText.setVisibility(View.VISIBLE);
            arrowImage.startAnimation(animation360);
            expandState = stateTwo;
        }
    }

    private void initViews() {
        balanceText = (TextView) findViewById(R.id.income_tvshs_balancenumbe);
        settleLayout = (RelativeLayout) findViewById(R.id.income_rl_xiaohushisettle);
        firstSettleText = (TextView) findViewById(R.id.xiaohuishi1);
        secondSettleText = (TextView) findViewById(R.id.xiaohuishi2);
        recordList = (ListView) findViewById(R.id.income_lv_jilu);
        arrowImage = (ImageView) findViewById(R.id.income_iv_xiaoties);
        accountNameText = (TextView) findViewById(R.id.tv_account_name);
        accountNumberText = (TextView) findViewById(R.id.tv_accoun_number);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.income_rl_xiaohushisettle:
                toggleExpand();
                break;
            default:
                break;
        }
    }

    /**
     * Rotates about the view's own centre over 100 ms; fillAfter keeps the final angle after the
     * animation ends.
     */
    public RotateAnimation createRotateAnimation(float fromDegrees, float toDegrees) {
        RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setFillAfter(true);
        rotate.setDuration(100);
        return rotate;
    }

    /**
     * A fresh adapter replaces the list, and the page's dates are added to dateSet.
     */
    @Override
    public void showRecords(List<IncomeInfo.IncomeBean> incomeBean) {
        adapter = new IncomeAdapter(this,incomeBean);
        recordList.setAdapter(adapter);
        collectDates(incomeBean, dateSet);
    }

    /**
     * Needs showRecords to have created the adapter first.
     */
    @Override
    public void appendRecords(List<IncomeInfo.IncomeBean> incomeBean) {
        adapter.addData(incomeBean);
        adapter.notifyDataSetChanged();
        collectDates(incomeBean, dateSet);
    }

    @Override
    public void setWithdrawVisible(boolean visible) {
        if (visible) {
            withdrawButton.setVisibility(View.VISIBLE);
        } else {
            withdrawButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void setBalance(String accountMoney) {
        balanceText.setText(accountMoney);
    }

    @Override
    public void showAccount(CustomerVO customerVO) {
        // Without an account holder name, only the bank name is shown. Otherwise a name of two or
        // more characters has its second character replaced by " * ", e.g. "ABC" becomes "A * C";
        // a one-character name is shown as it is.
        if (customerVO.bankAccountName == null) {
            accountNameText.setText(customerVO.bankName);
        } else {
            char[] chars = customerVO.bankAccountName.toCharArray();
            if (chars.length > 1) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < chars.length; i++) {
                    if (i == 1) {
                        sb.append(" * ");
                    } else {
                        sb.append(chars[i]);
                    }
                }

                accountNameText.setText(customerVO.bankName + "(" + sb.toString() + ")");
            } else {
                accountNameText.setText(customerVO.bankName + "(" + customerVO.bankAccountName + ")");
            }
        }

        // bankAccountNum must be non-null. A number longer than four characters shows its first
        // four, " **** **** " and its last four, e.g. "6222021234567890" becomes "6222 **** ****
        // 7890"; at five to seven characters the groups overlap, e.g. "12345" gives "1234 ****
        // **** 2345". Four or fewer characters are shown unmasked.
        char[] numberChars = customerVO.bankAccountNum.toCharArray();
        if (numberChars.length > 4) {
            StringBuffer sb = new StringBuffer();
            sb.append(numberChars[0]).append(numberChars[1]).append(numberChars[2]).append(numberChars[3])
                    .append(" **** **** ")
                    .append(numberChars[numberChars.length - 4])
                    .append(numberChars[numberChars.length - 3])
                    .append(numberChars[numberChars.length - 2])
                    .append(numberChars[numberChars.length - 1]);
            accountNumberText.setText(sb.toString());
        } else {
            accountNumberText.setText(customerVO.bankAccountNum);
        }

    }

    /**
     * Adds each non-null createTime to the set; a null or empty list adds nothing, and a repeated
     * time is kept once.
     */
    private void collectDates(List<IncomeInfo.IncomeBean> incomeBeanList, Set<String> dateSet) {
        if (incomeBeanList != null && incomeBeanList.size() != 0) {
            for (IncomeInfo.IncomeBean bean : incomeBeanList) {
                if (bean.createTime != null) {
                    dateSet.add(bean.createTime);
                }
            }
        }
    }

    /**
     * Walks the descending set for an exact match and returns it paired with the next, older
     * entry. With {"c","b","a"}, "b" gives ("b","a"), "a" is oldest and gives ("0","0"), and "d"
     * is absent and gives null. A null date is compared as an empty string, and a null set becomes
     * an empty set, which gives null.
     */
    private Pair<String, String> findSettlePeriod(String date, Set<String> calendarList) {
        if (date == null) date = "";
        if (calendarList == null) {
            calendarList = new TreeSet<String>(new Comparator<String>() {
                @Override
                public int compare(String s1, String s2) {
                    return s2.compareTo(s1);
                }
            });
        }
        Iterator<String> iterator = calendarList.iterator();
        while (iterator.hasNext()) {
            String dateString = iterator.next();
            if (date.equals(dateString)) {
                if (iterator.hasNext()) {
                    return new Pair<String, String>(dateString, iterator.next());
                } else {
                    return new Pair<String, String>("0", "0");
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
