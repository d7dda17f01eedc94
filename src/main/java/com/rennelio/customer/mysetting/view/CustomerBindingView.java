/*
 * Callbacks for binding screens: binding details, bound machine list, and completion.
 */
package com.rennelio.customer.mysetting.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.mysetting.bean.CustomerBinDingVO;
import com.rennelio.customer.mysetting.bean.MachineNotifyVO;

import java.util.List;

public interface CustomerBindingView extends ProgressView {

    void onBindingLoaded(CustomerBinDingVO binding);

    void onBindListLoaded(List<MachineNotifyVO.BindList> bindMachines);

    void onBindingDone();
}
