/*
 * Shows a list of deals, or appends a further list to the deals already shown.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.DealQueryInfo;

import java.util.List;

public interface DealQueryView extends ProgressView {
    void showDeals(List<DealQueryInfo.Deal> deals);

    void appendDeals(List<DealQueryInfo.Deal> deals);
}
