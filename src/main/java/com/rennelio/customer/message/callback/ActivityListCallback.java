/*
 * View callback, extending the progress view, that receives a loaded activity list with a flag
 * saying whether it is empty.
 */
package com.rennelio.customer.message.callback;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.ActivityListVO;

public interface ActivityListCallback extends ProgressView {
	
	void showActivityList(ActivityListVO vo, boolean isEmpty);
}
