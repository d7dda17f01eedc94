/*
 * One callback that delivers a count as text, plus ProgressView handling.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;

public interface CouponCountView extends ProgressView {
    void showCount(String count);
}
