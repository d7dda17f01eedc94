/*
 * Shows a grid of home entries that merges remote apps with built-in features and routes taps to
 * the matching page. setData appends converted entries to one shared list, sorts it by id and
 * pushes it to AppGridAdapter, whose taps come back through onClick. Built-in entries pass a
 * permission check (showNativeUse answered by setNativeUse) before toAll opens their page. Remote
 * apps go through showCanUse, setCanUse, showOpenStatus and showApp, with the tapped app kept in
 * the app field between these calls. Card and invoice pages are chosen only after a further
 * presenter reply.
 */
package com.rennelio.customer.home.bean;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import chat.icloudsoft.userwebchatlib.utils.ContextHelper;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.base.view.BaseViewHolder;
import com.rennelio.customer.custom.DlbGridView;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.home.adapter.AppGridAdapter;
import com.rennelio.customer.home.activity.AppInfoH5Activity;
import com.rennelio.customer.home.activity.AppListActivity;
import com.rennelio.customer.home.activity.BannerInfoActivity;
import com.rennelio.customer.home.activity.Top5MemberActivity;
import com.rennelio.customer.home.view.AppStatusView;
import com.rennelio.customer.home.presenter.CardOpenPresenter;
import com.rennelio.customer.home.presenter.CustomerStatusPresenter;
import com.rennelio.customer.invoice.activity.InvoiceIntroduceActivity;
import com.rennelio.customer.invoice.activity.InvoiceSuccessActivity;
import com.rennelio.customer.invoice.bean.InvoiceApplyVO;
import com.rennelio.customer.invoice.presenter.InvoicePresenter;
import com.rennelio.customer.invoice.view.InvoiceCallback;
import com.rennelio.customer.message.activity.CampaignActivity;
import com.rennelio.customer.message.bean.MessageVO;
import com.rennelio.customer.rouleau.activity.common.CardIntroduceActivity;
import com.rennelio.customer.rouleau.activity.common.ValueCardActivity;
import com.rennelio.customer.rouleau.activity.market.GrantHistoryActivity;
import com.rennelio.customer.rouleau.activity.market.MarketingActivity;
import com.rennelio.customer.rouleau.activity.voucher.ManageVoucherActivity;
import com.rennelio.customer.rouleau.activity.voucher.VoucherIntroduceActivity;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.utils.ToastUtils;
import com.stats.event.EventTracker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The three interfaces let the adapter and the presenters created here report results back to this
 * holder.
 */
public class HomeGridViewHolder extends BaseViewHolder<Object> implements AppGridAdapter.NativeUseCallback, AppStatusView, InvoiceCallback {
    FragmentActivity mActivity;
    AppList app;
    /**
     * Milliseconds required between accepted taps on remote apps, compared against Calendar time
     * in homeDefault.
     */
    public static final int MIN_CLICK_DELAY_TIME = 1500;
    /**
     * Starting at 0 means the first tap always passes the delay check.
     */
    private long lastClickTime = 0;

    UserInfo userInfo;
    AppGridAdapter adapter;
    CustomerStatusPresenter peresenter;
    /**
     * Entry numbers matched against NativeList.getNum() when building entries and against the num
     * given to onClick. HOME_ADD marks the add tile, and any number not listed here is treated as
     * a remote app.
     */
    public static final String HOME_ADD = "-1";
    public static final String HOME_VIP = "15638715175625358000001";
    public static final String HOME_CARD = "15638715175625358000002";
    public static final String HOME_VOUCHER = "15638715175625358000003";
    public static final String HOME_ACTION = "15638715175625358000004";
    public static final String HOME_INVOICE = "15638715175625358000005";
    public static final String HOME_MARKET = "10102615180825934471004";
    List<AppShowVO> datas;
    DlbGridView gridView;
    /**
     * Card state copied into built-in entries when they are created. It is replaced when setData
     * receives a CardIsOpen, and homeAdd sends it to AppListActivity.
     */
    CardIsOpen isOpen;
    /**
     * Shared id counter for every entry built by this holder. It is never reset here, so ids keep
     * rising across setData calls.
     */
    int nextId;

    /**
     * Runs the private constructor first so gridView exists, then binds the adapter to the same
     * datas list that setData fills.
     */
    public HomeGridViewHolder(Context context, int resId, ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(resId, parent, false));
        this.mActivity = (FragmentActivity) context;
        peresenter = new CustomerStatusPresenter(this);
        datas = new ArrayList<>();
        isOpen = new CardIsOpen();
        adapter = new AppGridAdapter(mActivity, datas);
        gridView.setAdapter(adapter);
        adapter.setCallback(this);
    }

    private HomeGridViewHolder(View itemView) {
        super(itemView);
        gridView = (DlbGridView) itemView.findViewById(R.id.home_grid_view);
    }


    @Override
    public void setData(Object item) {

        // Each call appends to datas instead of replacing it. The three instanceof checks let one
        // holder receive an app list, a native list and card state in separate calls.
        if (item instanceof AppListVO) {
            AppListVO vo = (AppListVO) item;
            datas.addAll(getList(vo));
        }
        if (item instanceof NativeListVO) {
            NativeListVO vo = (NativeListVO) item;
            datas.addAll(getNative(vo));
        }
        // Card state only affects native entries built after it arrives, because setNativeApps
        // reads its fields at creation time.
        if (item instanceof CardIsOpen) {
            isOpen = (CardIsOpen) item;
        }
        // The whole accumulated list is re-sorted on every call, including calls that only bring
        // card state.
        Collections.sort(datas, new SortById());
        adapter.setData(datas);
    }

    /**
     * Swaps in a fresh list without telling the adapter, which only receives it on the next
     * setData.
     */
    public void resetList() {
        datas = new ArrayList<>();
    }

    private List<AppShowVO> getList(AppListVO vo) {
        ArrayList<AppShowVO> list = new ArrayList<>();
        for (AppList appItem : vo.getAppList()) {
            // Remote apps get nextId plus 512, while native entries get nextId alone. While fewer
            // than 512 ids have been issued, native entries therefore sort ahead of remote ones.
            // For example, natives 0 to 2 and then apps 515 and 516, or apps 512 and 513 first and
            // then natives 2 and 3.
            list.add(new AppShowVO(nextId++ + 512, true, appItem.getName(), appItem.getAppNum(),
                    appItem.getLogoUrl(), appItem));
        }
        return list;
    }

    private List<AppShowVO> getNative(NativeListVO vo) {
        ArrayList<AppShowVO> list = new ArrayList<>();
        for (NativeList nativeItem : vo.getAppList()) {
            setNativeApps(list, nativeItem);
        }
        return list;
    }

    private void setNativeApps(ArrayList<AppShowVO> list, NativeList nativeItem) {
        // Numbers without a case add nothing, so unknown native items are dropped. The card state
        // values passed for the VIP, card and voucher entries are fixed when the entry is built.
        switch (nativeItem.getNum()) {
            case HOME_VIP:
                list.add(new AppShowVO(nextId++, false, nativeItem.getName(), nativeItem.getNum(),
                        imageIsNull(nativeItem) ? nativeItem.getPicRemoteUrl() : R.drawable.home_item_vip, isOpen.checkIsOpen));
                break;
            case HOME_CARD:
                list.add(new AppShowVO(nextId++, false, nativeItem.getName(), nativeItem.getNum(),
                        imageIsNull(nativeItem) ? nativeItem.getPicRemoteUrl() : R.drawable.home_item_card, isOpen.cardIsOpen));
                break;
            case HOME_VOUCHER:
                list.add(new AppShowVO(nextId++, false, nativeItem.getName(), nativeItem.getNum(),
                        imageIsNull(nativeItem) ? nativeItem.getPicRemoteUrl() : R.drawable.voucher,
                        isOpen.checkIsOpen));
                break;
            case HOME_ACTION:
                list.add(new AppShowVO(nextId++, false, nativeItem.getName(), nativeItem.getNum(),
                        imageIsNull(nativeItem) ? nativeItem.getPicRemoteUrl() : R.drawable.home_item_activity, ""));
                break;
            case HOME_INVOICE:
                list.add(new AppShowVO(nextId++, false, nativeItem.getName(), nativeItem.getNum(),
                        imageIsNull(nativeItem) ? nativeItem.getPicRemoteUrl() : R.drawable.home_item_invoice, ""));
                break;
                case HOME_MARKET:
                    list.add(new AppShowVO(nextId++, false, nativeItem.getName(), nativeItem.getNum(),
                            imageIsNull(nativeItem) ? nativeItem.getPicRemoteUrl() : R.drawable.home_item_invoice, ""));
                    break;
        }
    }

    /**
     * Returns true when the remote picture URL is anything but the empty string. In that case the
     * remote URL is used instead of the bundled drawable.
     */
    private boolean imageIsNull(NativeList list) {

        return !"".equals(list.getPicRemoteUrl()) ? true : false;
    }

    public void setActivity(MessageVO message) {
        if (!SpUtils.prefValue(mActivity, "ActivitySummary", "").equals(message.title)) {

        }

    }

    @Override
    public void onClick(String num, Object item) {
        // HOME_ADD opens the app list, the six built-in numbers go through the permission check,
        // and every other number is handled as a remote app.
        switch (num) {
            case HOME_ADD:
                homeAdd(item);
                break;
            case HOME_VIP:
            case HOME_CARD:
            case HOME_VOUCHER:
            case HOME_ACTION:
            case HOME_INVOICE:
            case HOME_MARKET:
                homeNative(num, item);
                break;
            default:
                homeDefault(item);
                break;
        }
    }

    /**
     * Reached from setNativeUse once permission is granted; a number with no case does nothing.
     */
    private void toAll(String num, Object item) {
        switch (num) {
            case HOME_VIP:
                toVip(item);
                break;
            case HOME_CARD:
                toCard(item);
                break;
            case HOME_VOUCHER:
                toVoucher(item);
                break;
            case HOME_ACTION:
                toAction(item);
                break;
            case HOME_INVOICE:
                toInvoice();
                break;
            case HOME_MARKET:
                toMarket();
                break;
        }
    }

    /**
     * 去营销
     */
    private void toMarket() {
        // When the flag has never been stored, the default true applies and the marketing page
        // opens. Once it is stored as false, the grant history opens instead.
        if (SpUtils.getBoolean(mActivity, AppConstants.marketFirstKey, true)) {
            mActivity.startActivity(new Intent(mActivity, MarketingActivity.class));
        } else {
            mActivity.startActivity(new Intent(mActivity, GrantHistoryActivity.class));
        }
    }

    private void homeNative(String num, Object item) {
        // Loads the current user on each tap and sends its real login with the number and item.
        // The presenter answers through setNativeUse.
        userInfo = LoginStore.loadCurrentUser(DlbApplication.getInstance());
        peresenter.showNativeUse(userInfo.getRealLogin(), num, item);
    }

    /**
     * 已开通则打开应用页，否则打开应用介绍页
     *
     * @param vo
     */
    @Override
    public void showApp(OpenCustomerStatusVO vo) {
        // Reads the app saved by homeDefault. A null result opens nothing, and any status other
        // than OPEN leads to the introduction page keyed by app number.
        if (vo != null) {
            if ("OPEN".equals(vo.status)) {
                Intent intent = new Intent(mActivity, BannerInfoActivity.class);
                intent.putExtra("URL", app.getAppUrl());
                intent.putExtra("NAME", app.getName());
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, AppInfoH5Activity.class);
                intent.putExtra("APP_NUM", app.getAppNum());
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * 有权限时查询应用开通状态
     *
     * @param vo
     */
    @Override
    public void setCanUse(CanUseVO vo) {
        // Only the exact strings true and false are acted on; any other value shows nothing and
        // starts no query.
        if ("true".equals(vo.getIsCanUse())) {
            userInfo = LoginStore.loadCurrentUser(DlbApplication.getInstance());
            // The presenter answers this status query through showApp.
            peresenter.showOpenStatus(userInfo.getRealLogin(), app.getAppNum());
        }
        if ("false".equals(vo.getIsCanUse())) {
            ToastUtils.showToast("您没有权限！");
        }
    }

    /**
     * 功能权限校验
     *
     * @param vo
     * @param num
     */
    @Override
    public void setNativeUse(NativeUse vo, String num, Object item) {
        // In the foreground branch the admin grant decides, otherwise the user grant does. num and
        // item are passed on unchanged to toAll.
        if (DlbApplication.isInForeground()) {
            if (vo.isGrantToAdmin()) {
                toAll(num, item);
            } else {
                ToastUtils.showToast("该功能只对店员店长开放！");
            }
        } else {
            if (vo.isGrantToUser()) {
                toAll(num, item);
            } else {
                ToastUtils.showToast("该模块仅对管理员开放，如需查看请登陆管理员账号");
            }
        }
    }

    /**
     * 会员卡状态
     *
     * @param isOpen
     */
    @Override
    public void cardIsOpen(boolean isOpen) {
        // Reached after the CardOpenPresenter query started in toCard. The event is logged
        // whichever page opens.
        EventTracker.onEvent(ContextHelper.getContext(),"ValueCardActivity");

        if (isOpen) {
            mActivity.startActivity(new Intent(mActivity, ValueCardActivity.class));
        } else {
            mActivity.startActivity(new Intent(mActivity, CardIntroduceActivity.class));
            SpUtils.prefValue(mActivity, "Card_Is_Dialog", true);
        }
    }


    public void homeDefault(Object item) {

        if (item instanceof AppList) {
            // Taps closer than MIN_CLICK_DELAY_TIME to the last accepted one are ignored. For
            // example, with the last accepted tap at 10000 ms, a tap at 11000 ms is dropped, and
            // one at 11600 ms passes and becomes the new reference.
            long currentTime = Calendar.getInstance().getTimeInMillis();
            if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                // app must be set before showCanUse, because setCanUse and showApp read it when
                // the presenter replies.
                app = (AppList) item;
                userInfo = LoginStore.loadCurrentUser(DlbApplication.getInstance());
                EventTracker.onEvent(ContextHelper.getContext(), "OpenApi");
                peresenter.showCanUse(userInfo.getRealLogin(), app.getAppNum());
            }

        } else {
            // Items that are not AppList show a not-open toast, whatever their number.
            showToastInfo("暂不开放！");
        }
    }

    public void homeAdd(Object item) {
        // Any exception while logging or starting the activity is caught and shown as a network
        // error toast.
        try {
            EventTracker.onEvent(ContextHelper.getContext(),"AppListActivity");

            Intent intent = new Intent(mActivity, AppListActivity.class);
            intent.putExtra("IS_OPEN", isOpen);
            mActivity.startActivity(intent);
        }catch (Exception e){
            ToastUtils.showToast("网络异常,请稍后重试");
        }
    }

    public void toVip(Object item) {
        // Only an Integer item opens the member ranking page, with its value sent as checkIsOpen.
        // Other types show a not-open toast.
        if (item instanceof Integer) {
            EventTracker.onEvent(ContextHelper.getContext(),"Top5MemberActivity");

            Intent intent = new Intent(mActivity, Top5MemberActivity.class);
            intent.putExtra("checkIsOpen", (int) item);
            mActivity.startActivity(intent);
        } else {
            showToastInfo("暂不开放！");
        }
    }

    public void toCard(Object item) {
        // The stored shop is loaded before the type check, but it is only needed in the
        // non-foreground branch.
        ShopInfo shopInfo = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");
        if (item instanceof Boolean) {
            // Outside the foreground branch, the stored shop number identifies the card query, and
            // nothing is sent when no shop is stored. In the foreground branch, the device name is
            // used. Either reply arrives in cardIsOpen.
            if (!DlbApplication.isInForeground()) {
                if (shopInfo != null) {
                    new CardOpenPresenter(this).notifyCardOpen(shopInfo.getShopNum());
                }

            } else {
                new CardOpenPresenter(this).notifyCardOpen(DlbApplication.getInstance().getDeviceName());
            }
        } else {
            showToastInfo("暂不开放！");
        }

    }

    public void toVoucher(Object item) {
        if(item instanceof Integer){
            EventTracker.onEvent(ContextHelper.getContext(),"VoucherActivity");

            // Once voucher_first is stored as false, the management page always opens. Otherwise
            // the item decides: with the flag unset, 1 opens management with IS_DIALOG false, and
            // 0 opens the introduction with IS_DIALOG true.
            int is_Dialog = !SpUtils.getBoolean(mActivity.getApplicationContext(), "voucher_first", true) ? 1 : (int) item;
            if (is_Dialog == 1) {
                Intent intent_voucher = new Intent(mActivity, ManageVoucherActivity.class);
                intent_voucher.putExtra("IS_DIALOG", false);
                mActivity.startActivity(intent_voucher);

            } else {
                Intent intent_voucher = new Intent(mActivity, VoucherIntroduceActivity.class);
                intent_voucher.putExtra("IS_DIALOG", true);
                mActivity.startActivity(intent_voucher);
            }
        }else{
            showToastInfo("暂不开放！");
        }


    }

    public void toAction(Object item) {
        EventTracker.onEvent(ContextHelper.getContext(),"CampaignActivity");

        mActivity.startActivity(new Intent(mActivity, CampaignActivity.class));
    }

    public void toInvoice() {
        EventTracker.onEvent(ContextHelper.getContext(),"InvoiceIntroduce");

        // The invoice page is chosen later in invoiceDetail from the loaded status.
        new InvoicePresenter(this).loadDetail(DlbApplication.getInstance().getDeviceName());
    }

    @Override
    public void invoiceDetail(InvoiceApplyVO vo) {
        // An empty status shows an error toast, NOTAPPLIED opens the introduction, APPLIED and
        // REJECTED show a dialog, and every other status opens the success page carrying the whole
        // VO.
        switch (vo.getStatus()) {
            case "":
                ToastUtils.showToast("状态错误！");
                break;
            case "NOTAPPLIED": {
                Intent intent = new Intent(mActivity, InvoiceIntroduceActivity.class);
                mActivity.startActivity(intent);
            }
            break;
            case "APPLIED": {
                showErrorMessage("正在审核中，请等待审核通过后重试!");
            }
            break;
            case "REJECTED":
                showErrorMessage("您的审核被拒绝，请联系客服后重试!");
                break;
            default: {
                Intent intent = new Intent(mActivity, InvoiceSuccessActivity.class);
                intent.putExtra("APPLY", vo);
                mActivity.startActivity(intent);
            }
        }
    }


    @Override
    public void showToastInfo(String arg0) {
        ToastUtils.showToast(arg0);
    }

    public void showErrorMessage(String message) {
        // Both listener methods are empty, so neither button adds an action of its own here.
        DlbDialog dialog = DlbDialog.newInstance(mActivity.getSupportFragmentManager(), "提示", message, "取消", "知道了", true);
        dialog.setListener(new DlbDialog.DlbDialogListener() {
            @Override
            public void mCancleClick() {
            }
            @Override
            public void mAffirmClick() {
            }
        });
    }


    /**
     * Casts both arguments to AppShowVO and returns 1 when the first id is greater or equal, and
     * -1 otherwise, giving ascending id order.
     */
    class SortById implements Comparator {

        @Override
        public int compare(Object o, Object t1) {
            AppShowVO item = (AppShowVO) o;
            AppShowVO item1 = (AppShowVO) t1;
            return item.getId()>=item1.getId()?1:-1;
        }
    }
}
