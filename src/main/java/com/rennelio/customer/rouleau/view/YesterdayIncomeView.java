/*
 * Shows a list of settlements or appends a further page, with progress from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.YesterdayIncomeInfo;

import java.util.List;

public interface YesterdayIncomeView extends ProgressView {
    void showSettleList(List<YesterdayIncomeInfo.SettleListBean> settleList);

    void appendSettleList(List<YesterdayIncomeInfo.SettleListBean> settleList);
}
