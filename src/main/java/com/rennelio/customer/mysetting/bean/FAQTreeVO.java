/*
 * Response shape for the FAQ index: a list of groups, each holding its group's icon URL and name
 * plus the questions listed under it.
 */
package com.rennelio.customer.mysetting.bean;

import java.util.List;

/**
 * 帮助中心问题分组 (/faq/indexFaqList)
 */
public class FAQTreeVO {
    public List<FaqTree> faqTree;

    public static class FaqTree {
        public FaqGroup faqGroup;
        public List<FaqList> faqList;

        public static class FaqGroup {
            public String iconUrl;
            public String name;
        }

        public static class FaqList {
            public String name;
            /**
             * Kept as text, so it must be parsed before any arithmetic.
             */
            public String num;
        }
    }
}
