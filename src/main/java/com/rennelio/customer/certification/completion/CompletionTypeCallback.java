/*
 * Callback interface, extending ProgressView, through which a caller pushes CompletionInfo and a
 * CompletionTypeVO for display; unlike the completion callback, it offers no way to read values
 * back.
 */
package com.rennelio.customer.certification.completion;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.certification.bean.CompletionInfo;
import com.rennelio.customer.certification.bean.CompletionTypeVO;

public interface CompletionTypeCallback extends ProgressView {

    void showInfo(CompletionInfo info);

    void showType(CompletionTypeVO vo);

}
