/*
 * Receives the app's open status, usability and grant results; setNativeUse also carries a number
 * and an untyped item alongside the grant flags.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.home.bean.CanUseVO;
import com.rennelio.customer.home.bean.NativeUse;
import com.rennelio.customer.home.bean.OpenCustomerStatusVO;

/**
 * 应用权限与开通状态 View
 */
public interface AppStatusView {

    void showApp(OpenCustomerStatusVO vo);

    void setCanUse(CanUseVO vo);

    void setNativeUse(NativeUse vo, String num, Object item);

    void cardIsOpen(boolean isOpen);
}
