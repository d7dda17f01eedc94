/*
 * View notified when a list load starts, delivers items, and ends.
 */
package com.rennelio.customer.mysetting.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.mysetting.bean.ListBeanVO;

import java.util.List;

public interface ListBeanView extends ProgressView {

    void onListStart();

    void onListLoaded(List<ListBeanVO> listBeans);

    void onListEnd();
}
