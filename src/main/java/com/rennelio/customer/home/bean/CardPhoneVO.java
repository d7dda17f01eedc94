/*
 * Each Phone entry carries a name, a phone number and a time as plain text.
 */
package com.rennelio.customer.home.bean;

import java.util.List;

/**
 * 会员手机号查询的一页（phoneList）。
 */
public class CardPhoneVO {
    public List<Phone> phoneList;

    public static class Phone {
        public String name;
        public String phone;
        public String time;
    }
}
