/*
 * The nested subclass adds no fields and inherits every field from OnVoucherList.VoucherList.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

/**
 * 已结束的券（voucherList），每张券与进行中的券同形。
 */
public class OffVoucherList {
    public List<VoucherList> voucherList;

    public static class VoucherList extends OnVoucherList.VoucherList {
    }
}
