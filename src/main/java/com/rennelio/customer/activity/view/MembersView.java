/*
 * Screen contract for the member list: a thirty-day count as text, and members, with isLoadMore
 * marking an added page.
 */
package com.rennelio.customer.activity.view;

import com.rennelio.customer.domain.MemberListItemVO;

import java.util.List;

public interface MembersView extends BaseView {
    void showThirtyDayUnreach(String num);

    void showMembers(List<MemberListItemVO> members, boolean isLoadMore);
}
