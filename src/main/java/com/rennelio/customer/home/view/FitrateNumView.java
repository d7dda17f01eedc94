/*
 * Receives the machine list to show, or a toast message.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.home.bean.FitrateNumVO;

/**
 * 机具列表 View
 */
public interface FitrateNumView {

    void showToastInfo(String info);

    void showMachines(FitrateNumVO fitrateVO);
}
