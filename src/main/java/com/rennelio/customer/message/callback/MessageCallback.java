/*
 * View callback, extending the progress view, that shows one message and reacts when a message
 * item is clicked.
 */
package com.rennelio.customer.message.callback;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.message.bean.MessageVO;

public interface MessageCallback extends ProgressView {

	void showMessage(MessageVO msg);

	void onMessageClick(MessageVO item);
}
