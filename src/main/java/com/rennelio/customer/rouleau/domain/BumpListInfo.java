/*
 * Response shape with a list of card kinds, each holding its name, discount, amount and sales
 * amount as text.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

public class BumpListInfo {
    public List<BumpCardKindListBean> bumpCardKindList;

    public static class BumpCardKindListBean {
        public String discount;
        public String name;
        public String amount;
        public String salesAmount;
    }
}
