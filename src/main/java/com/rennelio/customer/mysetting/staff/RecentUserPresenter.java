/*
 * Extends LoginPresenter with a list of recently used accounts: enterApp reads the users cached
 * under "login_userInfo.dat", and openUserList shows them through a UserListAdapter. The view must
 * also be a Context, because both methods cast it.
 */
package com.rennelio.customer.mysetting.staff;

import android.content.Context;

import com.rennelio.customer.application.presenter.LoginPresenter;
import com.rennelio.customer.application.view.LoginView;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.adapter.UserListAdapter;
import com.rennelio.customer.utils.LoginStore;

import java.util.ArrayList;
import java.util.List;

public class RecentUserPresenter extends LoginPresenter {

    LoginView view;

    public RecentUserPresenter(LoginView view) {
        super(view);
        this.view = view;
    }

    public List<UserInfo> enterApp() {
        List<UserInfo> users = (List<UserInfo>) LoginStore.loadObject((Context) view, "login_userInfo.dat");
        if (users == null) {
            users = new ArrayList<UserInfo>();
        } else if (users.size() > 5) {
            users = users.subList(0, 5);
        }
        return users;
    }

    public void openUserList() {
        List<UserInfo> users = enterApp();
        UserListAdapter adapter = new UserListAdapter((Context) view, users);
        view.setUserListAdapter(adapter);
    }
}
