/*
 * The screen an OrderPresenter drives. It receives each loaded page along with its original
 * request, and it reloads after a finish.
 */
package com.rennelio.customer.ivcvc.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.ivcvc.bean.CompletedOrderMainListVO;

import java.util.Map;

public interface OrderMainView extends ProgressView {
    void onOrdersLoaded(int loadType, Map<String, Object> request, CompletedOrderMainListVO orders, boolean next);

    void onReload();
}
