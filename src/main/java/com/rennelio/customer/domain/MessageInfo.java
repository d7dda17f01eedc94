/*
 * Holds a list of messages, each with a title, creation time, summary and URL as strings.
 */
package com.rennelio.customer.domain;

import java.util.List;

public class MessageInfo {
    public List<MessageInfoList> messageInfoList;

    public class MessageInfoList {
        public String title;

        public String createTime;
        public String summary;
        public String url;
    }
}
