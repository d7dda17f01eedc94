/*
 * Two actions not based on ProgressView: change a card kind's shelf state, and load card kinds.
 */
package com.rennelio.customer.rouleau.view;

public interface CardShelfView {
    void shelveCard(String cardKindId, String status, String shelfStatus);

    void loadCardKinds(String deliverId, String shelfType);
}
