/*
 * Wraps a list of AppList entries that can grow across several calls: it is created on first read,
 * replaced by an empty list in setApps and filled or extended by setAppList.
 */
package com.rennelio.customer.home.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppListVO implements Serializable{

        public List<AppList> appList;

    public List<AppList> getAppList() {
        if (appList == null) {
            appList = new ArrayList<>();
        }
        return appList;
    }

    public void setApps(){
        appList=new ArrayList<>();
    }

    public void setAppList(ArrayList<AppList> appLists) {
        // An absent or empty list is replaced by the argument object itself, so later appends also
        // change the caller's list. Otherwise the new entries are added to the end.
        if(appList==null||appList.size()==0){
            appList = appLists;
        }else{
            appList.addAll(appLists);
        }
    }
}
