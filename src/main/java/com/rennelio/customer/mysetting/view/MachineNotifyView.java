/*
 * View that receives the list of bound machines for notification settings.
 */
package com.rennelio.customer.mysetting.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.mysetting.bean.MachineNotifyVO;

import java.util.List;

public interface MachineNotifyView extends ProgressView {

    void onMachineNotifyLoaded(List<MachineNotifyVO.BindList> bindMachines);
}
