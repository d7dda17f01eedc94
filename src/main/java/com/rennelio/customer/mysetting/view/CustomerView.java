/*
 * View that receives loaded customer details along with progress handling.
 */
package com.rennelio.customer.mysetting.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.mysetting.bean.CustomerVO;

public interface CustomerView extends ProgressView {

    void onCustomerLoaded(CustomerVO customer);
}
