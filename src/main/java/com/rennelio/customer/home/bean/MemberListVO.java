/*
 * One page of members; MemberAdapter shows each entry's name, phone and createTime.
 */
package com.rennelio.customer.home.bean;

import java.util.List;

/**
 * 会员明细
 */
public class MemberListVO {
    public List<MemberList> memberList;

    public static class MemberList {
        public String name;
        public String phone;
        public String createTime;
    }
}
