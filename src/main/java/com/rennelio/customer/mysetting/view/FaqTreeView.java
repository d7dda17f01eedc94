/*
 * View that receives the loaded FAQ tree entries.
 */
package com.rennelio.customer.mysetting.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.mysetting.bean.FAQTreeVO;

import java.util.List;

public interface FaqTreeView extends ProgressView {

    void onFaqTreeLoaded(List<FAQTreeVO.FaqTree> faqs);
}
