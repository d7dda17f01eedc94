/*
 * Adapts the inherited recent-user presenter to OldUserPresenter. loadUsers passes the accounts
 * from enterApp to a new adapter, and detachView drops the local view reference. The BootView must
 * also be a Context for the adapter's cast.
 */
package com.rennelio.customer.presenter.impl;

import android.content.Context;

import com.rennelio.customer.activity.view.BootView;
import com.rennelio.customer.adapter.OldUserAdapter;
import com.rennelio.customer.mysetting.staff.RecentUserPresenter;
import com.rennelio.customer.presenter.OldUserPresenter;

/**
 * Stored accounts and their login: the main version's recent-user presenter, shown in a ListView.
 */
public class OldUserPresenterImpl extends RecentUserPresenter implements OldUserPresenter {
    private BootView bootView;

    public OldUserPresenterImpl(BootView view) {
        super(view);
        bootView = view;
    }

    @Override
    public void loadUsers() {
        bootView.showUserList(new OldUserAdapter((Context) bootView, enterApp()));
    }

    @Override
    public void detachView() {
        bootView = null;
    }
}
