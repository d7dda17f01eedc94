/*
 * Shows the account income screen: the balance, a masked bank account, a paged list of income
 * records and a collapsible settlement note. onCreateView builds the view once and asks
 * AccountPresenter for page 1, the balance and the customer; the IncomeView methods below then
 * fill the widgets. Each loaded record adds its createTime to dateSet. Tapping a record looks up
 * that date and the next older one in dateSet and opens a detail screen for that span.
 * Pull-to-refresh and a WithdrawEvent from EventBus reload page 1, and a scroll stop at the list
 * end requests the next page; the EventBus registration runs from onCreate to onDestroy.
 */
package com.rennelio.customer.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.home.adapter.IncomeAdapter;
import com.rennelio.customer.home.activity.CrossSectionDetailActivity;
import com.rennelio.customer.home.activity.WithdrawDepositActivity;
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
 * 账户管理收入页面
 */

public class IncomeFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IncomeView {
    /**
     * Cached root view; onCreateView inflates and wires everything only while this is null, so a
     * recreated view reuses the same widgets, listeners and presenter.
     */
    View rootView;
    private TextView balanceView;//余额
    private RelativeLayout settleLayout;//小虎拾账户入账
    private TextView settleFirstText;//小虎拾入账结算文字
    private TextView settleSecondText;//小虎拾入账结算文字
    private TextView accountNameText;//账户名称
    private TextView accountNumberText;//账户账号
    private ListView recordList;//收入记录
    private ImageView arrowIcon;//箭头图标
    private AccountPresenter presenter;
    private IncomeAdapter adapter;
    /**
     * Last page number requested; refresh and withdraw events reset it to 1, and each end-of-list
     * scroll stop raises it by one.
     */
    private int pageIndex;
    private Button withdrawButton;//提现
    private SwipeRefreshLayout refreshLayout;
    /**
     * State codes for arrowState, which starts collapsed; the toggleArrow call at the end of
     * onCreateView flips it, so the note first appears expanded.
     */
    private final int expandedState = 1;
    private final int collapsedState = 2;
    private int arrowState = collapsedState;//小虎拾帐户入账明细展开
    /**
     * Time in ms of the last accepted record tap, used to ignore taps that come within 1000 ms of
     * it.
     */
    private long lastClickTime = 0;
    // 按日期倒序排列
    private Set<String> dateSet = new TreeSet<>(new Comparator() {
        @Override
        public int compare(Object o, Object t1) {
            return this.compareReversed((String) o, (String) t1);
        }

        // Swaps the arguments of String.compareTo, so larger strings sort first, e.g. "20" before
        // "10".
        private int compareReversed(String s, String t1) {
            return t1.compareTo(s);
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate to match the unregister in onDestroy, so the subscription spans
        // the fragment's whole life; onWithdrawEvent is the subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_qr_manage, container, false);
            pageIndex = 1;
            initViews();
            presenter = new AccountPresenter(this);
            presenter.loadIncome("", "1");
            presenter.loadAccountMoney("");
            presenter.loadCustomer(DlbApplication.getInstance().getDeviceName());
            setOnClickListeners(this, settleLayout);
            recordList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    long currentTime = Calendar.getInstance().getTimeInMillis();
                    // A tap counts only if more than 1000 ms passed since the last counted one;
                    // e.g. taps at 5000 and 5800 ms open just one screen.
                    if (currentTime - lastClickTime > 1000) {
                        lastClickTime = currentTime;
                        if (adapter == null) {
                            return;
                        }
                        Object obj = adapter.getItem(i);
                        // getItem returns Object, so rows that are not income beans are ignored
                        // before the cast.
                        if (!(obj instanceof IncomeInfo.IncomeBean)) {
                            return;
                        }

                        IncomeInfo.IncomeBean income = (IncomeInfo.IncomeBean) adapter.getItem(i);
                        // The pair is the tapped record's date and the next older loaded date;
                        // null means the date is not in dateSet.
                        Pair<String, String> dateRange = findDateRange(income.createTime, dateSet);
                        if (null == dateRange) {
                            showToastInfo("暂无数据，请到汇总查询处查看。");
                        } else {
                            Intent intent = new Intent(getContext(), CrossSectionDetailActivity.class);
                            Bundle time = new Bundle();
                            // after gets the tapped date and before the next older one, in the
                            // order findDateRange returned them.
                            time.putString("after", dateRange.first);
                            time.putString("before", dateRange.second);
                            intent.putExtra("time", time);
                            startActivity(intent);
                        }


                    }
                }
            });
            recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // Fires when scrolling stops with the last row visible, and each such stop
                        // requests one more page.
                        if (view.getLastVisiblePosition() == view.getCount() - 1) {
                            pageIndex++;
                            presenter.loadIncome("", "" + pageIndex);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    boolean enable = false;
                    if (recordList != null && recordList.getChildCount() > 0) {
                        // check if the first item of the list is visible
                        boolean firstItemVisible = recordList.getFirstVisiblePosition() == 0;
                        // check if the top of the first item is visible
                        boolean topOfFirstItemVisible = recordList.getChildAt(0).getTop() == 0;
                        // enabling or disabling the refresh layout
                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                    // Swipe-to-refresh is enabled only while the list sits at its very top, so a
                    // downward drag inside the list scrolls it instead; an empty list leaves
                    // refresh disabled.
                    refreshLayout.setEnabled(enable);
                }
            });
            presenter.checkSettleList();
            // withdrawButton is looked up here, not in initViews, so setWithdrawVisible relies on
            // this step having run.
            withdrawButton = (Button) rootView.findViewById(R.id.withdraw_deposit);
            withdrawButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getContext(), WithdrawDepositActivity.class);
                    startActivity(i);
                }
            });
            // Runs once during setup, turning the initial collapsed state into expanded.
            toggleArrow();
        }
        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWithdrawEvent(WithdrawEvent event) {
        pageIndex = 1;
        presenter.loadIncome("", "1");
        presenter.loadAccountMoney("");
    }

    /**
     * Expanding shows the first settlement text and turns the arrow from 0 to -180 degrees;
     * collapsing shows the second and turns it from -180 to -360, which ends at the starting
     * angle. clearAnimation first stops any rotation still running.
     */
    private void toggleArrow() {
        RotateAnimation rotateAnimation = createRotateAnimation(0f, -180f);
        RotateAnimation rotateAnimation1 = createRotateAnimation(-180f, -360f);
        arrowIcon.clearAnimation();
        if (arrowState == collapsedState) {
            settleFirstText.setVisibility(View.VISIBLE);
            settleSecondText.setVisibility(View.GONE);
            arrowIcon.startAnimation(rotateAnimation);
            arrowState = expandedState;
        } else if (arrowState == expandedState) {
            settleFirstText.setVisibility(View.GONE);
            settleSecondText.setVisibility(View.VISIBLE);
            arrowIcon.startAnimation(rotateAnimation1);
            arrowState = collapsedState;
        }
    }

    private void initViews() {
        balanceView = (TextView) rootView.findViewById(R.id.income_tvshs_balancenumbe);
        settleLayout = (RelativeLayout) rootView.findViewById(R.id.income_rl_xiaohushisettle);
        settleFirstText = (TextView) rootView.findViewById(R.id.xiaohuishi1);
        settleSecondText = (TextView) rootView.findViewById(R.id.xiaohuishi2);
        accountNameText = (TextView) rootView.findViewById(R.id.tv_account_name);
        accountNumberText = (TextView) rootView.findViewById(R.id.tv_accoun_number);
        recordList = (ListView) rootView.findViewById(R.id.income_lv_jilu);
        arrowIcon = (ImageView) rootView.findViewById(R.id.income_iv_xiaoties);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swip_refresh_member);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.normal_red));
        // Makes onRefresh below the handler for pull-to-refresh.
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the settlement row's id is handled, and a click on it toggles the note.
        switch (v.getId()) {
            case R.id.income_rl_xiaohushisettle:
                toggleArrow();
                break;
        }
    }

    public RotateAnimation createRotateAnimation(float start, float to) {
        // Pivot at half the view's own width and height turns the arrow about its center;
        // fillAfter keeps the final angle after the 100 ms run.
        RotateAnimation rotateAnimation = new RotateAnimation(start, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100);
        return rotateAnimation;
    }

    @Override
    public void showRecords(List<IncomeInfo.IncomeBean> incomeBeens) {
        // A fresh adapter replaces any earlier pages, and appendRecords relies on this having run
        // first.
        adapter = new IncomeAdapter(getContext(), incomeBeens);
        recordList.setAdapter(adapter);
        // Dates are only added here, never removed, so after a refresh dateSet still holds dates
        // from pages loaded earlier.
        addDates(incomeBeens, dateSet);
    }

    @Override
    public void appendRecords(List<IncomeInfo.IncomeBean> incomeBeans) {
        adapter.addData(incomeBeans);
        // Tells the ListView to redraw with the rows just added to the adapter's data.
        adapter.notifyDataSetChanged();
        addDates(incomeBeans, dateSet);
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
    public void setBalance(String balance) {
        balanceView.setText(balance);
    }

    @Override
    public void showAccount(CustomerVO customer) {
        // With no holder name, only the bank name is shown.
        if (customer.bankAccountName == null) {
            accountNameText.setText(customer.bankName);
        } else {
            char[] chars = customer.bankAccountName.toCharArray();
            // A name of two or more characters has its second character replaced by " * ": "ABC"
            // becomes "A * C" and "AB" becomes "A * ". A one-character name is shown unmasked.
            if (chars.length > 1) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < chars.length; i++) {
                    if (i == 1) {
                        sb.append(" * ");
                    } else {
                        sb.append(chars[i]);
                    }
                }
                accountNameText.setText(customer.bankName + "(" + sb.toString() + ")");
            } else {
                accountNameText.setText(customer.bankName + "(" + customer.bankAccountName + ")");
            }
        }
        // bankAccountNum must be non-null, since toCharArray is called on it.
        char[] chars = customer.bankAccountNum.toCharArray();
        // A number longer than 4 characters keeps its first four and last four around " **** ****
        // ": "1234567890" gives "1234 **** **** 7890". For 5 to 7 characters the groups overlap
        // ("12345" gives "1234 **** **** 2345"), and 4 or fewer are shown as is.
        if (chars.length > 4) {
            StringBuffer sb = new StringBuffer();
            sb.append(chars[0]).append(chars[1]).append(chars[2]).append(chars[3]).append(" **** **** ").append(chars[chars.length - 4]).append(chars[chars.length - 3]).append(chars[chars.length - 2]).append(chars[chars.length - 1]);
            accountNumberText.setText(sb.toString());
        } else {
            accountNumberText.setText(customer.bankAccountNum);
        }
    }

    /**
     * Adds each non-null createTime, and the TreeSet keeps one entry per distinct string, so
     * several records on one date add one entry; a null or empty list changes nothing.
     */
    private void addDates(List<IncomeInfo.IncomeBean> values, Set<String> outDatesSet) {
        if (null == values || 0 == values.size()) {
            return;
        }
        for (IncomeInfo.IncomeBean income : values) {
            if (null != income.createTime) {
                outDatesSet.add(income.createTime);
            }
        }
    }

    /**
     * Walks dateSet in newest-first order until query matches, then pairs it with the following,
     * older entry. The last entry has no successor and gives ("0","0"), and a missing date gives
     * null. With set {c, b, a}: b gives (b, a), a gives ("0","0") and d gives null.
     */
    private Pair<String, String> findDateRange(String query, Set<String> dateSet) {
        if(null == query){
            // Null becomes an empty string so that equals can be called on it.
            query = "";
        }
        if (null == dateSet) {
            // A null set becomes an empty one, so the loop runs zero times and null is returned.
            dateSet = new TreeSet<>(new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return this.compareReversed((String) o, (String) t1);
                }

                private int compareReversed(String s, String t1) {
                    return t1.compareTo(s);
                }
            });
        }
        Iterator<String> iterator = dateSet.iterator();
        while (iterator.hasNext()) {
            String date = iterator.next();
            if (query.equals(date)) {
                Pair<String, String> result;
                if (iterator.hasNext()) {
                    String nextKey = iterator.next();
                    result = new Pair<>(date, nextKey);
                } else {
                    result = new Pair<>("0", "0");
                }
                return result;
            }
        }
        return null;
    }

    @Override
    public void onDestroy() {
        // Matches the register in onCreate so that EventBus stops delivering events to this
        // fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        presenter.loadIncome("", "" + pageIndex);
        // The spinner is hidden as soon as the request is made, not when the data arrives.
        refreshLayout.setRefreshing(false);
    }
}
