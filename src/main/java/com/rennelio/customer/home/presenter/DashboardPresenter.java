/*
 * Drives the home dashboard screen. Each public method starts one asynchronous request through
 * HomeApi, CardIsOffApi or CertificationApi. In the callback it casts the response to ApiResponse
 * and forwards the data, an error toast or a null to the CardOpenView or AppListView. Most methods
 * show a progress indicator first and hide it on both success and failure. The today-range
 * timestamps are fixed once in the full constructor and shared by both day-statistics requests,
 * while the two list loaders fetch pages one after another by calling themselves from their
 * success callbacks.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.bean.AgreementVO;
import com.rennelio.customer.base.bean.SecondEvent;
import com.rennelio.customer.base.bean.currentDayCountVo;
import com.rennelio.customer.certification.api.CertificationApi;
import com.rennelio.customer.certification.bean.CompletionVO;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.domain.ActivityListVO;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.api.HomeApi;
import com.rennelio.customer.home.bean.AppListVO;
import com.rennelio.customer.home.bean.HandlinVO;
import com.rennelio.customer.home.bean.NativeListVO;
import com.rennelio.customer.home.bean.TodayDataVO;
import com.rennelio.customer.home.view.AppListView;
import com.rennelio.customer.home.view.CardOpenView;
import com.rennelio.customer.rouleau.api.CardIsOffApi;
import com.rennelio.customer.rouleau.domain.CheckOpen;
import com.rennelio.customer.utils.DateFormatUtils;
import com.rennelio.customer.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

public class DashboardPresenter {

    /**
     * homeService is the only service that both constructors create.
     */
    private final HomeApi homeService;
    CardIsOffApi rouleauService;
    CertificationApi certService;

    CardOpenView view;
    AppListView appListView;
    private String todayEndTime;
    private String todayStartTime;

    /**
     * Full constructor: every method except the two list loaders needs the view, services and time
     * bounds set here.
     */
    public DashboardPresenter(CardOpenView cardOpenView, AppListView appListView) {
        homeService = new HomeApi();
        rouleauService = new CardIsOffApi();
        certService = new CertificationApi();
        view = cardOpenView;
        this.appListView = appListView;
        // The formatted date is joined with fixed times and parsed back, so the bounds are
        // epoch-millisecond strings for today's 00:00:00 and 23:59:59. They are computed only
        // here, so a presenter kept past midnight keeps querying the day it was built.
        String todayString = DateFormatUtils.formatDate(new Date());
        todayEndTime = String.valueOf(DateFormatUtils.parseDateTime(todayString + " 23:59:59").getTime());
        todayStartTime = String.valueOf(DateFormatUtils.parseDateTime(todayString + " 00:00:00").getTime());
    }

    /**
     * List-only constructor: view, rouleauService, certService and both time bounds stay null, so
     * with this instance only loadAppListPage and loadNativeListPage can be called.
     */
    public DashboardPresenter(AppListView appListView){
        this.appListView = appListView;
        homeService = new HomeApi();
    }

    /**
     * 加载协议信息
     *
     * @param shopNum
     */
    public void loadAgreement(String shopNum) {
        // A network failure, and a successful reply with no data or a null list, both post a
        // SecondEvent. A server error reply only shows a toast and posts no event.
        homeService.getAgreementInfo(shopNum, new ApiCallback<AgreementVO>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.showToastInfo("网络异常");
                SecondEvent secondEvent = new SecondEvent();
                EventBus.getDefault().post(secondEvent);
            }

            @Override
            public void onSuccess(Object response) {
                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    AgreementVO data = (AgreementVO) result.getData();
                    if (data == null || data.list == null) {
                        SecondEvent secondEvent = new SecondEvent();
                        EventBus.getDefault().post(secondEvent);
                    } else {
                        view.showAgreement(data);
                    }
                } else {
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * The flag stored under shopNum + "RELATEBATE" is set to false only after the server reports
     * success; failures and error replies leave it unchanged and show nothing.
     */
    public void clearRelateBate(final String shopNum) {
        homeService.relateShop(shopNum, new ApiCallback<String>() {
            @Override
            public void onFailure(Request request, Exception exception) {

            }

            @Override
            public void onSuccess(Object response) {
                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    SpUtils.putBoolean(DlbApplication.getInstance(), shopNum + "RELATEBATE", false);
                }
            }
        });
    }

    /**
     * Writes the same shop-keyed flag as clearRelateBate; customerNum is only sent to the server
     * and is not part of the key.
     */
    public void clearRelateBateByShop(final String customerNum, final String shopNum) {
        homeService.relateCustomer(customerNum, shopNum, new ApiCallback<String>() {
            @Override
            public void onFailure(Request request, Exception exception) {

            }

            @Override
            public void onSuccess(Object response) {
                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    SpUtils.putBoolean(DlbApplication.getInstance(), shopNum + "RELATEBATE", false);
                }
            }
        });
    }

    /**
     * 获取认证进度
     *
     * @param customerNum
     */
    public void loadCompletionStatus(String customerNum, String shopNum, final boolean hasMac) {
        view.showProgress("");
        // On failure the view still gets showCompletionStatus(null, true) when hasMac is set;
        // without hasMac it gets only the toast. A successful reply with null data just hides the
        // progress.
        certService.getCompletionStatus(customerNum, shopNum, new ApiCallback<CompletionVO>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
                if (hasMac) {
                    view.showCompletionStatus(null, hasMac);
                }
            }

            @Override
            public void onSuccess(Object response) {
                view.hideProgress();
                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    CompletionVO data = (CompletionVO) result.getData();
                    if (data != null) {
                        view.showCompletionStatus(data, hasMac);
                    }
                } else {
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * 查询当日统计
     */
    public void loadCurrentDayCount(String customerNum) {
        view.showProgress("");
        // Uses a fresh CardIsOffApi per call instead of the rouleauService field. Both a network
        // failure and an error reply pass null to showCurrentDayCount.
        new CardIsOffApi().getCurrentDayCount(customerNum, new ApiCallback<currentDayCountVo>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.showCurrentDayCount((currentDayCountVo) null);
                view.hideProgress();
            }

            @Override
            public void onSuccess(Object response) {
                view.hideProgress();

                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    currentDayCountVo data = (currentDayCountVo) result.getData();
                    view.showCurrentDayCount(data);
                } else {
                    view.showCurrentDayCount((currentDayCountVo) null);
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * 查询当日统计
     */
    public void loadCurrentDayStats(final String customerNum) {
        view.showProgress("");
        // Same outcome rules as loadCurrentDayCount, against getCurrentDayStats. On success the
        // progress is hidden only after the view has been updated.
        new CardIsOffApi().getCurrentDayStats(customerNum, new ApiCallback<currentDayCountVo>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.hideProgress();
                view.showCurrentDayCount((currentDayCountVo) null);
            }

            @Override
            public void onSuccess(Object response) {
                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    currentDayCountVo data = (currentDayCountVo) result.getData();
                    view.showCurrentDayCount(data);
                } else {
                    view.showToastInfo(result.getErrorMessage());
                    view.showCurrentDayCount((currentDayCountVo) null);
                }
                view.hideProgress();
            }
        });
    }

    /**
     * 获取今日收款
     */
    public void loadTodayData() {
        view.showProgress("");
        // Sends the constructor's today bounds. A network failure only hides the progress, with no
        // toast.
        homeService.orderStatistic(todayStartTime, todayEndTime, new ApiCallback<TodayDataVO>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.hideProgress();
            }

            @Override
            public void onSuccess(Object response) {
                view.hideProgress();
                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    TodayDataVO data = (TodayDataVO) result.getData();
                    view.showTodayData(data);
                } else {
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * 获取今日收款
     */
    public void loadTodayDataFor(String shopNo) {
        view.showProgress("");
        // Same as loadTodayData, limited to one shop number with the same day bounds.
        homeService.shopStatistic(shopNo, todayStartTime, todayEndTime, new ApiCallback<TodayDataVO>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.hideProgress();
            }

            @Override
            public void onSuccess(Object response) {
                view.hideProgress();

                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    TodayDataVO data = (TodayDataVO) result.getData();
                    view.showTodayData(data);
                } else {
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * 加载Banner
     */
    public void loadBanners() {
        view.showProgress("");
        // Banner data is passed to the view as returned, even if null.
        homeService.activityList(new ApiCallback<ActivityListVO>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object response) {
                view.hideProgress();
                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    ActivityListVO data = (ActivityListVO) result.getData();
                    view.showBanners(data);
                } else {
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * 加载待办事项
     */
    public void loadHandlingItems() {
        view.showProgress("");
        // hideHandlingItems runs on every outcome before any new data is shown, so after a failure
        // or an error reply the items stay hidden.
        homeService.topMessages(new ApiCallback<HandlinVO>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
                view.hideHandlingItems();
            }

            @Override
            public void onSuccess(Object response) {
                view.hideProgress();
                view.hideHandlingItems();
                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    HandlinVO data = (HandlinVO) result.getData();
                    view.showHandlingItems(data);
                } else {
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * 查询开通状态
     */
    public void checkOpenStatus(String mobile) {
        view.showProgress("");
        // The open status for the given mobile number is forwarded unchanged; failures and error
        // replies only toast.
        homeService.checkOpen(mobile, new ApiCallback<CheckOpen>() {
            @Override
            public void onFailure(Request request, Exception exception) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object response) {
                view.hideProgress();
                ApiResponse result = (ApiResponse) response;
                if (result.isSuccess()) {
                    CheckOpen data = (CheckOpen) result.getData();
                    view.showCheckOpen(data);
                } else {
                    view.showToastInfo(result.getErrorMessage());
                }
            }
        });
    }

    /**
     * Pages are numbered from 1 and sent as strings, and only page 1 tells the view to start
     * afresh (i == 1). Each following page is requested only after the previous one returned a
     * non-empty list, so pages arrive in order. Loading stops on an empty page, an error or
     * hasNext false, and always after page 10. Example: with hasNext true and data on pages 1–3,
     * the request for page 4 comes back empty and showAppList has run three times.
     */
    public void loadAppListPage(final String shopNum, final int i, final boolean hasNext) {
        if (i <= 10) {
            homeService.openAppList(shopNum, "" + i, new ApiCallback<AppListVO>() {
                @Override
                public void onFailure(Request request, Exception exception) {
                    appListView.showToastInfo(exception.getMessage());
                }

                @Override
                public void onSuccess(Object response) {
                    ApiResponse result = (ApiResponse) response;
                    if (result.isSuccess()) {
                        AppListVO data = (AppListVO) result.getData();
                        if (data != null && data.getAppList().size() > 0) {
                            appListView.showAppList(data, i == 1);
                            if (hasNext) {
                                loadAppListPage(shopNum, i + 1, hasNext);
                            }
                        }
                    } else {
                        appListView.showToastInfo(result.getErrorMessage());
                    }
                }
            });
        }
    }

    /**
     * Same paging rules as loadAppListPage, using selfAppList keyed by customer number and
     * showNativeList.
     */
    public void loadNativeListPage(final String customerNum, final int i, final boolean hasNext) {
        if (i <= 10) {
            homeService.selfAppList(customerNum, "" + i, new ApiCallback<NativeListVO>() {
                @Override
                public void onFailure(Request request, Exception exception) {
                    appListView.showToastInfo(exception.getMessage());
                }

                @Override
                public void onSuccess(Object response) {
                    ApiResponse result = (ApiResponse) response;
                    if (result.isSuccess()) {
                        NativeListVO data = (NativeListVO) result.getData();
                        if (data != null && data.getAppList().size() > 0) {
                            appListView.showNativeList(data, i == 1);
                            if (hasNext) {
                                loadNativeListPage(customerNum, i + 1, hasNext);
                            }
                        }
                    } else {
                        appListView.showToastInfo(result.getErrorMessage());
                    }
                }
            });
        }
    }


}
