/*
 * Posts the shop, date range and customer number to the group endpoint, then turns the answer into
 * three parallel lists of display strings. query sends the request. Its onData either shows the
 * empty state or calls showRows. showRows builds one GroupDataBean for each channel present, in a
 * fixed order, and adds a final total row. It then formats each row into an amount line, an
 * order-count line and a refund line. The three lists share indexes, so entry i of each describes
 * the same row.
 */
package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.activity.view.GroupQueryView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.domain.GroupDataBean;
import com.rennelio.customer.domain.GroupQueryInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Summary query: one row per pay channel plus the total (amount, successful orders, refunds).
 */
public class GroupQueryPresenter {
    private final GroupQueryView view;

    public GroupQueryPresenter(GroupQueryView view) {
        this.view = view;
    }

    public void query(String shopNum, String startTime, String endTime, String customerNum) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/v1/settle/group")
                .tag("/v1/settle/group")
                .addParam("shopNum", shopNum)
                .addParam("startDate", startTime)
                .addParam("endDate", endTime)
                .addParam("customerNum", customerNum)
                .build().execute(new ViewCallback<GroupQueryInfo>(view) {
                    @Override
                    void onData(GroupQueryInfo info) {
                        // Comparing with Boolean.TRUE treats a null flag like false, and a null
                        // info also counts as no result.
                        if (info == null || !Boolean.TRUE.equals(info.hasResult)) {
                            view.showEmpty();
                        } else {
                            showRows(info);
                        }
                    }
                });
    }

    private void showRows(GroupQueryInfo info) {
        List<GroupDataBean> rows = new ArrayList<GroupDataBean>();
        GroupQueryInfo.DetailMap map = info.detailMap;
        // A missing detail map still yields the total row alone.
        if (map != null) {
            // Channels appear in this fixed order, each only when present. A missing amount
            // wrapper gives null money, which the formatting loop prints as zero.
            if (map.DLBWX != null) rows.add(row(map.DLBWX.payTunnelDesc, map.DLBWX.successCount, map.DLBWX.successAmount == null ? null : map.DLBWX.successAmount.value, map.DLBWX.refundAmount == null ? null : map.DLBWX.refundAmount.value));
            if (map.ZFB != null) rows.add(row(map.ZFB.payTunnelDesc, map.ZFB.successCount, map.ZFB.successAmount == null ? null : map.ZFB.successAmount.value, map.ZFB.refundAmount == null ? null : map.ZFB.refundAmount.value));
            if (map.WFT != null) rows.add(row(map.WFT.payTunnelDesc, map.WFT.successCount, map.WFT.successAmount == null ? null : map.WFT.successAmount.value, map.WFT.refundAmount == null ? null : map.WFT.refundAmount.value));
            if (map.JD != null) rows.add(row(map.JD.payTunnelDesc, map.JD.successCount, map.JD.successAmount == null ? null : map.JD.successAmount.value, map.JD.refundAmount == null ? null : map.JD.refundAmount.value));
            if (map.WFTALIPAY != null) rows.add(row(map.WFTALIPAY.payTunnelDesc, map.WFTALIPAY.successCount, map.WFTALIPAY.successAmount == null ? null : map.WFTALIPAY.successAmount.value, map.WFTALIPAY.refundAmount == null ? null : map.WFTALIPAY.refundAmount.value));
        }
        // The total row always comes last and uses the order-level totals from the answer rather
        // than a sum of the channel rows.
        rows.add(row("合计", info.successOrderCount, info.successOrderAmount == null ? null : info.successOrderAmount.value,
                info.refundOrderAmount == null ? null : info.refundOrderAmount.value));
        List<String> amounts = new ArrayList<String>();
        List<String> successOrders = new ArrayList<String>();
        List<String> refunds = new ArrayList<String>();
        for (GroupDataBean bean : rows) {
            // The ternary mixes int 0 with Double, so both sides become double: a null amount
            // prints as "  ￥0.0" and 12.5 as "  ￥12.5".
            amounts.add(bean.name + "  ￥" + (bean.money == null ? 0 : bean.money));
            // The count is a plain int, e.g. 3 prints as "3笔".
            successOrders.add(bean.count + "笔");
            refunds.add("退款 ￥" + (bean.refundMoney == null ? 0 : bean.refundMoney));
        }
        view.showResult(amounts, successOrders, refunds);
    }

    /**
     * Amounts stay boxed Doubles so that a missing value reaches the formatting step as null
     * instead of 0.
     */
    private GroupDataBean row(String name, int count, Double money, Double refund) {
        GroupDataBean bean = new GroupDataBean();
        bean.name = name;
        bean.count = count;
        bean.money = money;
        bean.refundMoney = refund;
        return bean;
    }
}
