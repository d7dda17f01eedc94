/*
 * Holds a list of activities, each with a number, status and name behind getters. There are no
 * setters or constructors, and getActivityList returns the stored list itself, which is null when
 * nothing filled it.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

public class DlbReduceCoupon {
    private List<ActivityList> activityList;

    public List<ActivityList> getActivityList() {
        return activityList;
    }

    public static class ActivityList {
        private String activityNum;
        private String status;
        private String name;

        public String getActivityNum() {
            return activityNum;
        }

        public String getStatus() {
            return status;
        }

        public String getName() {
            return name;
        }
    }
}
