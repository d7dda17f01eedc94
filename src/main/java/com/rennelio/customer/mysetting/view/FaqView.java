/*
 * View that receives one loaded FAQ result object.
 */
package com.rennelio.customer.mysetting.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.mysetting.bean.FAQVO;

public interface FaqView extends ProgressView {

    void onFaqLoaded(FAQVO faqVO);
}
