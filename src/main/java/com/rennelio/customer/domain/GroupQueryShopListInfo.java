/*
 * Holds a list of shops from a grouped query. Each entry is a serializable inner object of public
 * fields: address parts, industry labels, a phone number, map coordinates and a creation value.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;
import java.util.List;

public class GroupQueryShopListInfo implements Serializable {

    public List<ShopList> shopList;

    public class ShopList implements Serializable {
        public String shopNum;
        public String shopName;
        public String province;
        public String city;
        public String district;
        public String address;
        public String status;
        public String agentNum;
        public String oneIndustryNum;
        public String customerNum;
        public String oneIndustry;
        public String twoIndustry;
        public String mobilePhone;
        /**
         * The coordinates and gmtCreate are wrapper types, so they read as null rather than 0 when
         * missing.
         */
        public Double mapLng;
        public Double mapLat;
        public Long gmtCreate;
    }

}
