/*
 * Lets the user request a withdrawal. onCreate asks AccountPresenter2 for the balance, the button
 * sends the typed amount to the same presenter, and the presenter answers through
 * showAccountBalance and showAccountWithdraw. A submitted withdrawal posts a WithdrawEvent on the
 * event bus and closes the screen.
 */
package com.rennelio.customer.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.home.bean.AccountBalanceVO;
import com.rennelio.customer.home.bean.AccountWithdrawVO;
import com.rennelio.customer.home.bean.WithdrawEvent;
import com.rennelio.customer.home.presenter.AccountPresenter2;
import com.rennelio.customer.home.view.AccountView;

import org.greenrobot.eventbus.EventBus;

/**
 * 提现
 */
public class WithdrawDepositActivity extends DlbBaseActivity implements View.OnClickListener, AccountView {
    private TextView balanceText;
    private EditText amountEdit;
    private AccountPresenter2 presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_deposit);
        setTitleAndReturnRight("提现");
        balanceText = (TextView) findViewById(R.id.tv_withdraw_balance);
        amountEdit = (EditText) findViewById(R.id.ed_withdraw_amount);
        setOnClickListener(this, findViewById(R.id.bt_withdraw));
        presenter = new AccountPresenter2(this);
        presenter.loadAccountBalance();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_withdraw) {
            String amount = amountEdit.getText().toString().trim();
            // The trimmed amount is only checked for being empty here; any other text is passed on
            // as typed.
            if (amount.length() == 0) {
                showToastInfo("请输入提现金额");
            } else {
                presenter.loadAccountWithdraw(amount);
            }
        }
    }

    @Override
    public void showAccountBalance(AccountBalanceVO accountBalanceVO) {
        // The balance is shown as sent with the suffix 元; for example, 35.50 becomes 35.50元.
        balanceText.setText(accountBalanceVO.balance + "元");
    }

    @Override
    public void showAccountWithdraw(AccountWithdrawVO accountWithdrawVO) {
        showToastInfo("提现申请已提交");
        // The event is posted before finish, so subscribers can refresh while this screen closes.
        EventBus.getDefault().post(new WithdrawEvent());
        finish();
    }
}
