/*
 * View that can show progress and is asked to open the detail of one OrderInfo.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.home.bean.OrderInfo;

/**
 * 订单查询 View
 */
public interface OrderInfoView extends ProgressView {

    void openOrderDetail(OrderInfo orderInfo);
}
