package com.rennelio.customer.rouleau.domain;

import java.util.List;

/**
 * 已结束的券（voucherList）。
 */
public class OffVoucherList {
    public List<VoucherList> voucherList;

    public static class VoucherList {
        public String voucherType;
        public String activityNum;
        public String voucherName;
        public String status;
    }
}
