/*
 * Maps voucher type and status codes to display labels.
 */
package com.rennelio.customer.rouleau.adapter;

/**
 * 券类型与状态的显示文字。
 */
class VoucherTypes {

    static String name(String type) {
        if ("REDUCE".equals(type)) {
            return "立减活动";
        } else if ("SHARE".equals(type)) {
            return "分享活动";
        } else if ("RECALL".equals(type)) {
            return "召回活动";
        } else if ("COMMERCIAL".equals(type)) {
            return "营销活动";
        }
        // Unknown or null types show as empty text.
        return "";
    }

    static String state(String status) {
        if ("VALID".equals(status)) {
            return "进行中";
        } else if ("PAUSE".equals(status)) {
            return "暂停";
        } else if (status == null) {
            return "";
        }
        // Any other non-null status, for example CLOSE, shows as ended.
        return "已结束";
    }
}
