/*
 * View callback, extending the progress view, that receives a list of message entries together
 * with a flag saying whether it is empty.
 */
package com.rennelio.customer.message.callback;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.MessageInfo;

import java.util.List;

public interface MessageListCallback extends ProgressView {
    void showMessageList(List<MessageInfo.MessageInfoList> list, boolean isEmpty);
}
