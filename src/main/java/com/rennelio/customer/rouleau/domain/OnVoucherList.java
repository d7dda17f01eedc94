/*
 * Each voucher carries its type, activity number, name and status as strings; OffVoucherList
 * reuses this entry shape by subclassing it.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

/**
 * 进行中的券（voucherList）。
 */
public class OnVoucherList {
    public List<VoucherList> voucherList;

    public static class VoucherList {
        // REDUCE / SHARE / RECALL / COMMERCIAL
        public String voucherType;
        public String activityNum;
        public String voucherName;
        public String status;
    }
}
