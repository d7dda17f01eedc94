/*
 * Holds a list of settlement records whose amounts, time and status are all strings, with a status
 * message beside the status code.
 */
package com.rennelio.customer.domain;

import java.util.List;

public class IncomeInfo {
    public List<IncomeBean> settleList;

    public class IncomeBean {
        public String settleNum;
        public String amount;
        public String totalAmount;
        public String feeAmount;
        public String createTime;
        public String settleStatus;
        public String settleStatusMsg;
    }
}
