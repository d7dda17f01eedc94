/*
 * View that can show progress and receives one settlement query result, whose dates DateAdapter
 * can list.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.GroupQueryInfo;

/**
 * 断面结算明细 View
 */
public interface DetailView extends ProgressView {

    void showQueryResult(GroupQueryInfo info);
}
