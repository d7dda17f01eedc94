/*
 * Receives the open-platform app list and the in-house app list, each with a boolean flag, plus
 * toast and empty-state callbacks.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.home.bean.AppListVO;
import com.rennelio.customer.home.bean.NativeListVO;

/**
 * 应用列表 View
 */
public interface AppListView {

    void showToastInfo(String info);

    void showAppList(AppListVO appListVO, boolean flag);

    void showNativeList(NativeListVO nativeListVO, boolean flag);

    void onEmpty();
}
