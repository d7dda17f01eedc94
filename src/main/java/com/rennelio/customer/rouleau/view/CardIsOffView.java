/*
 * Single callback that receives a CardIsOffVO, with progress handling inherited from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.CardIsOffVO;

public interface CardIsOffView extends ProgressView {
    void showCardIsOff(CardIsOffVO cardIsOffVO);
}
