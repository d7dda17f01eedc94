/*
 * Income view that can show progress, with separate calls to show and to append income records,
 * plus withdrawal visibility, balance text and account details.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.IncomeInfo;
import com.rennelio.customer.mysetting.bean.CustomerVO;

import java.util.List;

/**
 * 收入 View
 */
public interface IncomeView extends ProgressView {

    void showRecords(List<IncomeInfo.IncomeBean> records);

    void appendRecords(List<IncomeInfo.IncomeBean> records);

    void setWithdrawVisible(boolean visible);

    void setBalance(String balance);

    void showAccount(CustomerVO customerVO);
}
