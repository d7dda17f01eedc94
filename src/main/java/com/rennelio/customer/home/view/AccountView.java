/*
 * View for the withdrawal screen that can show progress; it receives the balance to show and the
 * withdrawal result.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.home.bean.AccountBalanceVO;
import com.rennelio.customer.home.bean.AccountWithdrawVO;

/**
 * 提现 View
 */
public interface AccountView extends ProgressView {

    void showAccountBalance(AccountBalanceVO accountBalanceVO);

    void showAccountWithdraw(AccountWithdrawVO accountWithdrawVO);
}
