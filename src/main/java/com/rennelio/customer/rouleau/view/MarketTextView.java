/*
 * One callback signalling that market text was submitted.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;

public interface MarketTextView extends ProgressView {
    void onMarketTextSubmitted();
}
