/*
 * Callback interface, extending ProgressView, through which a caller shows CompletionInfo, reads a
 * pending type string, and asks for an attachment upload or a submission.
 */
package com.rennelio.customer.certification.completion;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.certification.bean.AttachVO;
import com.rennelio.customer.certification.bean.CompletionInfo;

public interface CompletionCallback extends ProgressView {

    void showInfo(CompletionInfo info);

    String getPendingType();

    void uploadAttach(AttachVO vo);

    void submit();

}
