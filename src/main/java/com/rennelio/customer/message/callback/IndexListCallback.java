/*
 * View callback, extending the progress view, that is handed a loaded index list to display.
 */
package com.rennelio.customer.message.callback;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.IndexListVO;

public interface IndexListCallback extends ProgressView {

	void showIndexList(IndexListVO indexList);
}
