package com.rennelio.customer.domain;

import java.util.List;

/**
 * Same activity fields as ActivityClickVO, except that counts and sortNum are ints.
 */
public class ActivityListVO {
    public List<ActivityResultList> activityResultList;

    public class ActivityResultList {
        public String advertiseActivityNum;//点击广告入口活动编号
        public String type;//活动类型
        public String creater;//创建者
        public String modifier;//最近修改者
        public String gmtStartTime;//活动开始时间
        public String gmtEndTime;//活动结束时间
        public String name;//活动名称
        public String linkUrl;//链接地址
        public String description;//描述
        public String articleImageUrl;//文章封面图
        public String indexImageUrl;//首页广告图url
        /**
         * Int fields stay 0 when never set, so 0 cannot be told apart from a missing value.
         */
        public int clickCount;//页面点击量
        public int showCount;//图片展示量
        public String statusType;//状态
        public int sortNum;//排序
    }

}
