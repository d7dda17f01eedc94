/*
 * View for the home dashboard that can show progress, receiving the agreement, completion status,
 * current day count, today's takings, banners, pinned messages, the check-open result and the card
 * open state. Pinned messages come as a show and hide pair, and completion status comes with an
 * extra isRequest flag.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.base.bean.AgreementVO;
import com.rennelio.customer.base.bean.currentDayCountVo;
import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.certification.bean.CompletionVO;
import com.rennelio.customer.domain.ActivityListVO;
import com.rennelio.customer.home.bean.HandlinVO;
import com.rennelio.customer.home.bean.TodayDataVO;
import com.rennelio.customer.rouleau.domain.CheckOpen;

/**
 * 首页看板 View
 */
public interface CardOpenView extends ProgressView {

    void showAgreement(AgreementVO agreementVO);

    void showCompletionStatus(CompletionVO completionVO, boolean isRequest);

    void showCurrentDayCount(currentDayCountVo count);

    void showTodayData(TodayDataVO todayDataVO);

    void showBanners(ActivityListVO bannerVO);

    void showHandlingItems(HandlinVO handlinVO);

    void hideHandlingItems();

    void showCheckOpen(CheckOpen checkOpen);

    void showCardOpen(boolean isOpen);
}
