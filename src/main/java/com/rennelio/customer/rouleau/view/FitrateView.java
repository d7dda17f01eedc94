/*
 * One callback that receives a FitrateNumVO, with progress handling from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.home.bean.FitrateNumVO;

public interface FitrateView extends ProgressView {
    void showFitrate(FitrateNumVO fitrateNumVO);
}
