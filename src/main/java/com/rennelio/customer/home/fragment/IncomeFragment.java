/*
 * Shows the POS income account: its balance, the bank name and account number in masked form, and
 * a paged list of income records. onCreateView builds the view once, creates AccountPresenter and
 * requests page 1, the balance and the customer. The IncomeView callbacks then fill the views:
 * showRecords sets up the adapter and appendRecords adds to it. A scroll listener asks for further
 * pages, and tapping the settle row swaps two text views and rotates an arrow.
 */
package com.rennelio.customer.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.home.adapter.IncomeAdapter;
import com.rennelio.customer.home.view.IncomeView;
import com.rennelio.customer.home.presenter.AccountPresenter;
import com.rennelio.customer.mysetting.bean.CustomerVO;
import com.rennelio.customer.domain.IncomeInfo;

import java.util.List;

public class IncomeFragment extends BaseFragment implements View.OnClickListener, IncomeView {


    View rootView;
    private RelativeLayout settleLayout;
    private ImageView arrowImage;
    private TextView balanceText;
    private TextView accountNumText;
    private TextView collapsedView;
    private TextView expandedView;
    private TextView accountNameText;
    private ListView recordList;
    /**
     * expandState flips between these two values; it starts at stateTwo, so the first tap shows
     * collapsedView.
     */
    private final int stateOne=1;
    private final int stateTwo=2;
    private int expandState=stateTwo;
    /**
     * Page to request next; it advances only when the list has grown since the last advance.
     */
    private int pageNum=1;
    /**
     * Row count recorded at the last page advance, which stops a short or empty page from
     * advancing pageNum again.
     */
    private int requestedCount=0;
    private AccountPresenter presenter;
    private IncomeAdapter incomeAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Built only once; a later call returns the cached view without reloading data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pos_manage, container, false);
            bindViews();
            presenter = new AccountPresenter(this);
            presenter.loadIncome("POS", "1");
            presenter.loadAccountMoney("POS");
            presenter.loadCustomer(DlbApplication.getInstance().getDeviceName());
            setOnClickListeners(this, settleLayout);
            recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if(scrollState==SCROLL_STATE_IDLE){
                        // Each idle stop at the last row requests page pageNum+1 once the list
                        // has grown since the previous request, else asks for pageNum again.
                        if(view.getLastVisiblePosition()==view.getCount()-1){
                            // Example: page 1 yields 10 rows, so stopping on the last row sets
                            // requestedCount to 10 and requests page 2; if page 2 adds no rows,
                            // the count stays 10 and page 2 is requested again.
                            if(view.getCount()>requestedCount){
                                requestedCount=view.getCount();
                                pageNum++;
                            }
                            presenter.loadIncome("POS", pageNum + "");

                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }
            });
        }
        return rootView;
    }

    private void toggleExpand() {
        // Both animations keep their end angle, and the second starts at -180 where the first
        // ends, so the arrow makes a half turn on each tap and is back at its start after two
        // taps.
        RotateAnimation ra1 = createRotateAnimation(0f, -180f);
        RotateAnimation ra2 = createRotateAnimation(-180f, -360f);
        arrowImage.clearAnimation();
        if(expandState==stateTwo){
            collapsedView.setVisibility(View.VISIBLE);
            expandedView.setVisibility(View.GONE);
            arrowImage.startAnimation(ra1);
            expandState=stateOne;

        }else if(expandState==stateOne){
            collapsedView.setVisibility(View.GONE);
            expandedView.setVisibility(View.VISIBLE);
            arrowImage.startAnimation(ra2);
            expandState=stateTwo;
        }
    }

    private void bindViews() {
        balanceText = (TextView) rootView.findViewById(R.id.income_tvshs_balancenumbe);
        settleLayout = (RelativeLayout) rootView.findViewById(R.id.income_rl_xiaohushisettle);
        collapsedView = (TextView)rootView.findViewById(R.id.xiaohuishi1);
        expandedView = (TextView)rootView.findViewById(R.id.xiaohuishi2);
        accountNameText = (TextView) rootView.findViewById(R.id.tv_account_name);
        accountNumText = (TextView) rootView.findViewById(R.id.tv_accoun_number);
        recordList = (ListView) rootView.findViewById(R.id.income_lv_jilu);
        arrowImage = (ImageView) rootView.findViewById(R.id.income_iv_xiaoties);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.income_rl_xiaohushisettle:
                toggleExpand();
                break;
        }
    }

    /**
     * 箭头旋转
     */
    public RotateAnimation createRotateAnimation(float fromDegrees, float toDegrees) {
        // Pivots on the image's centre and lasts 100 ms; fill-after keeps the end angle once it
        // finishes.
        RotateAnimation ra = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        ra.setFillAfter(true);
        ra.setDuration(100);
        return ra;
    }

    @Override
    public void showRecords(List<IncomeInfo.IncomeBean> list) {
        // A new adapter replaces any previous one; appendRecords relies on it, so the first page
        // must arrive through this method.
        incomeAdapter = new IncomeAdapter(getContext(),list);
        recordList.setAdapter(incomeAdapter);
    }

    @Override
    public void appendRecords(List<IncomeInfo.IncomeBean> list) {
        incomeAdapter.addData(list);
        incomeAdapter.notifyDataSetChanged();

    }

    @Override
    public void setWithdrawVisible(boolean noData) {

    }

    @Override
    public void setBalance(String balance) {
        balanceText.setText(balance);
    }

    @Override
    public void showAccount(CustomerVO customer) {

        // Without an account name, only the bank name is shown. A longer name has its second
        // character replaced by " * ", so "ABC" gives "Bank(A * C)"; a single character is shown
        // unmasked.
        if (customer.bankAccountName == null) {
            accountNameText.setText(customer.bankName);
        } else {
            char[] names = customer.bankAccountName.toCharArray();
            if (names.length > 1) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < names.length; i++) {
                    if (i == 1) {
                        stringBuffer.append(" * ");
                    } else
                        stringBuffer.append(names[i]);
                }
                accountNameText.setText(customer.bankName + "(" + stringBuffer.toString() + ")");
            } else {
                accountNameText.setText(customer.bankName + "(" + customer.bankAccountName + ")");
            }

        }
        // Numbers longer than four characters show the first four and last four around fixed
        // stars, so "1234567890123456" gives "1234 **** **** 3456". For five to seven characters
        // the two groups overlap, and four or fewer are shown as they are.
        char[] numbers = customer.bankAccountNum.toCharArray();
        if (numbers.length > 4) {
            StringBuffer numberBuffer = new StringBuffer()
                    .append(numbers[0]).append(numbers[1]).append(numbers[2]).append(numbers[3])
                    .append(" **** **** ")
                    .append(numbers[numbers.length - 4])
                    .append(numbers[numbers.length - 3])
                    .append(numbers[numbers.length - 2])
                    .append(numbers[numbers.length - 1]);
            accountNumText.setText(numberBuffer.toString());
        } else {
            accountNumText.setText(customer.bankAccountNum);

        }
    }
}
