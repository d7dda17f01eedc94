/*
 * Holds a response listing bank entries, each with its status, bank name and number, customer
 * number, rate and bank type, all as strings.
 */
package com.rennelio.customer.home.bean;

import java.util.List;

public class PosIsOpenVo {

        public List<InfoListBean> infoList;

        public static class InfoListBean {

            public String status;
            public String bankName;
            public String customerNum;
            public String bankNum;
            public String rate;
            public String bankType;

    }
}
