/*
 * Holds a list of index-page activity entries: names, start and end times as strings, a sort
 * number, image and link URLs, status text, and click and show counts.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;
import java.util.List;

public class IndexListVO implements Serializable {

    public List<ActivityList> activityList;

    public class ActivityList implements Serializable {
        public String name;
        public String gmtStartTime;
        public String gmtEndTime;
        /**
         * sortNum, clickCount and showCount are ints and read 0 when absent; nothing here sorts
         * the list by sortNum.
         */
        public int sortNum;
        public String indexImageUrl;
        public String articleImageUrl;
        public String type;
        public String description;
        public String linkUrl;
        public String creater;
        public String modifier;
        public String statusDesc;
        public String statusType;
        public String advertiseActivityNum;
        public int clickCount;
        public int showCount;

    }


}
