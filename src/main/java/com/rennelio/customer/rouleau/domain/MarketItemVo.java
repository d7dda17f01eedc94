/*
 * Each item carries its group number, name, status and creation time as strings.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

/**
 * 营销活动列表的一页（进行中 VALID / 已结束 EXPIRED）。
 */
public class MarketItemVo {
    public List<MarketItem> list;

    public static class MarketItem {
        public String groupNum;
        public String name;
        public String status;
        public String createTime;
    }
}
