/*
 * Two overloads of showPhone, one for card phone data and one for order phone data, each told
 * whether it is the first page.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.home.bean.CardPhoneVO;
import com.rennelio.customer.home.bean.OrderPhoneVO;

public interface PhoneView extends ProgressView {
    void showPhone(CardPhoneVO data, boolean firstPage);

    void showPhone(OrderPhoneVO data, boolean firstPage);
}
