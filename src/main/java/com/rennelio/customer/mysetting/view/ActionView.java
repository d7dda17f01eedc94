/*
 * View callback for screens that only need to hear that an action finished.
 */
package com.rennelio.customer.mysetting.view;

import com.rennelio.customer.base.view.ProgressView;

public interface ActionView extends ProgressView {

    void onActionDone();
}
