/*
 * Member view that can show progress, taking the top counts, a member list with a first flag, and
 * a call to stop refreshing.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.home.bean.MemberListVO;
import com.rennelio.customer.home.bean.TopMemberCountVO;

import java.util.List;

/**
 * 会员 View
 */
public interface MemberView extends ProgressView {

    void showTopMemberCount(TopMemberCountVO topMemberCount);

    void showMembers(List<MemberListVO.MemberList> members, boolean first);

    void stopRefresh();
}
