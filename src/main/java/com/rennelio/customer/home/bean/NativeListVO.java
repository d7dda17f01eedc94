/*
 * getAppList never returns null: a missing list is replaced by an empty one, which is stored for
 * later calls.
 */
package com.rennelio.customer.home.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 自有应用列表
 */
public class NativeListVO {

    public List<NativeList> appList;

    public List<NativeList> getAppList() {
        if (appList == null) {
            appList = new ArrayList<>();
        }
        return appList;
    }
}
