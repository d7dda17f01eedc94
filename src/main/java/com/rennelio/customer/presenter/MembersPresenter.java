/*
 * Loads a shop's member summary and one page of its members.
 */
package com.rennelio.customer.presenter;

public interface MembersPresenter {
    void loadMemberSummary(String shopNum);

    void loadMembers(String shopNum, int page);
}
