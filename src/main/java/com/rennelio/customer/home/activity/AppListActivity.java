/*
 * Lists all apps in one grid. It mounts a HomeGridViewHolder into the layout's frame, seeds it
 * with any open-state object passed in the intent, and then asks DashboardPresenter for the first
 * page of both app lists. The presenter calls back into showAppList and showNativeList, and each
 * hands its result to the same grid.
 */
package com.rennelio.customer.home.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.home.bean.AppListVO;
import com.rennelio.customer.home.bean.CardIsOpen;
import com.rennelio.customer.home.bean.HomeGridViewHolder;
import com.rennelio.customer.home.bean.NativeListVO;
import com.rennelio.customer.home.presenter.DashboardPresenter;
import com.rennelio.customer.home.view.AppListView;

/**
 * 全部应用：取全部页，点开的规则与首页宫格相同
 */
public class AppListActivity extends DlbBaseActivity implements AppListView {
    private HomeGridViewHolder grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_list);
        setTitleAndReturnRight("全部应用");
        FrameLayout container = (FrameLayout) findViewById(R.id.fl_app_list);
        grid = new HomeGridViewHolder(this, R.layout.home_item_grid, container);
        container.addView(grid.itemView);
        // Without the IS_OPEN extra, the grid is left unseeded until the presenter results arrive.
        CardIsOpen isOpen = (CardIsOpen) getIntent().getSerializableExtra("IS_OPEN");
        if (isOpen != null) {
            grid.setData(isOpen);
        }
        // The customer number comes from the device name while the app is in the foreground and
        // from the token otherwise.
        String customerNum = DlbApplication.isInForeground() ? DlbApplication.getInstance().getDeviceName()
                : DlbApplication.getInstance().getToken();
        DashboardPresenter presenter = new DashboardPresenter(this);
        presenter.loadAppListPage(customerNum, 1, true);
        presenter.loadNativeListPage(customerNum, 1, true);
    }

    @Override
    public void showAppList(AppListVO appListVO, boolean flag) {
        grid.setData(appListVO);
    }

    @Override
    public void showNativeList(NativeListVO nativeListVO, boolean flag) {
        grid.setData(nativeListVO);
    }

    @Override
    public void onEmpty() {
    }
}
