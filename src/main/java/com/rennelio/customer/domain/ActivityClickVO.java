package com.rennelio.customer.domain;

import java.util.List;

/**
 * Counts and sortNum are strings here, so parse them before comparing or sorting numerically.
 */
public class ActivityClickVO {
    public List<ActivityList> activityList;

    public class ActivityList {

        public String advertiseActivityNum;//点击广告入口活动编号
        public String creater;//创建者
        public String modifier;//最近修改者
        public String gmtStartTime;//活动开始时间
        public String gmtEndTime;//活动结束时间
        public String name;//活动名称
        public String linkUrl;//链接地址
        public String description;//描述
        public String articleImageUrl;//文章封面图
        public String indexImageUrl;//首页广告图url
        public String clickCount;//页面点击量
        public String showCount;//图片展示量
        public String statusDesc;//状态
        public String sortNum;//排序
    }
}
