/*
 * The same status results as AppStatusView under show-prefixed names, plus a toast call and no
 * progress methods; showNativeUse passes a number and an untyped item along.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.home.bean.CanUseVO;
import com.rennelio.customer.home.bean.NativeUse;
import com.rennelio.customer.home.bean.OpenCustomerStatusVO;

public interface OpenStatusView {

    void showToastInfo(String info);

    void showStatus(OpenCustomerStatusVO vo);

    void showCanUse(CanUseVO vo);

    void showNativeUse(NativeUse vo, String num, Object item);

    void showCardOpen(boolean isOpen);
}
