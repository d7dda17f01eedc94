/*
 * A list of settlements, each with its settlement number, amount, creation time and status message
 * as text.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

public class YesterdayIncomeInfo {
    public List<SettleListBean> settleList;

    public static class SettleListBean {
        public String settleNum;
        public String amount;
        public String createTime;
        public String settleStatusMsg;
    }
}
