/*
 * Lists stored login accounts, with a final row that leads to LoginActivity for another account.
 * Tapping a stored account asks for its password in LoginPasswordDialog and passes it to
 * OldUserPresenter.login. A long press on a stored account, once confirmed, deletes it from
 * LoginStore and from the list. The presenter supplies the list through showUserList on every
 * resume and reports results through the BootView callbacks. On success ContainerActivity opens
 * and this screen closes; on failure the list is reloaded.
 */
package com.rennelio.customer.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.OldUserAdapter;
import com.rennelio.customer.activity.view.BootView;
import com.rennelio.customer.dialog.ConfirmDialog;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.application.activity.LoginActivity;
import com.rennelio.customer.base.dialog.LoginPasswordDialog;
import com.rennelio.customer.mysetting.adapter.UserListAdapter;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.presenter.OldUserPresenter;
import com.rennelio.customer.presenter.impl.OldUserPresenterImpl;
import com.rennelio.customer.utils.LoginStore;

public class OldUserActivity extends DlbBaseActivity implements BootView
{

    OldUserPresenter userPresenter;
    ListView listView;
    /**
     * Admin choice from the last password dialog, returned by isAdminChecked.
     */
    boolean adminChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_user);
        userPresenter = new OldUserPresenterImpl(this);
        findViewById(R.id.title_iv_left).setVisibility(View.INVISIBLE);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text_center)).setText(getResources().getString(R.string.title_activity_old_user));
        listView = (ListView) findViewById(R.id.lv_old_users);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
            {
                // The last row is the "other user" entry and cannot be deleted
                if (position + 1 != parent.getAdapter().getCount())
                {
                    // Example: with three rows, positions 0 and 1 get the confirm dialog and
                    // position 2 does not.
                    ConfirmDialog confirmDialog = new ConfirmDialog(OldUserActivity.this, new ConfirmDialog.ConfirmListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // The store is keyed by the account's realLogin and the list by
                            // position, so both records are removed for the same row.
                            String realLogin = ((UserInfo) parent.getAdapter().getItem(position)).getRealLogin();
                            LoginStore.removeLoginUser(getApplicationContext(), realLogin);
                            ((OldUserAdapter) listView.getAdapter()).removeItem(position);
                        }
                    });
                    confirmDialog.setMessage("确定删除此用户登录记录吗？");
                    confirmDialog.show();
                }
                // Returning true consumes the long press, so the item-click listener does not also
                // fire for it, even on the last row.
                return true;
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Users are reloaded on every resume, including after returning from LoginActivity.
        userPresenter.loadUsers();
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Example: with three rows, position 2 is the last row and opens LoginActivity.
            // Positions 0 and 1 start a login with that account.
            if (parent.getAdapter().getCount() == position + 1)
            {
                startActivity(new Intent(OldUserActivity.this, LoginActivity.class));
            }
            else
            {
                final UserInfo item = (UserInfo) parent.getAdapter().getItem(position);
                loginOldUser(item);
            }
        }
    };

    @SuppressLint("InflateParams")
    private void loginOldUser(final UserInfo user)
    {
        new LoginPasswordDialog(user, this, new LoginPasswordDialog.OnConfirmListener()
        {
            @Override
            public void onConfirm(String pwd, boolean isAdmin)
            {
                // The dialog's admin choice is kept for isAdminChecked. The login call itself
                // passes the stored account's isAdmin flag.
                adminChecked = isAdmin;
                userPresenter.login(user.getLoginId(), pwd, user.isAdmin());
            }
        });
    }

    @Override
    public void showTip(String result)
    {
        showToast(result);
    }

    @Override
    public void showError(String result)
    {
        showToast(result);
    }

    @Override
    public void hideProgress()
    {
        hideLoading();
    }

    @Override
    public void showUserList(OldUserAdapter adapter)
    {
        listView.setAdapter(adapter);
    }

    @Override
    public boolean isAdminChecked()
    {
        return adminChecked;
    }

    @Override
    public void onRetry()
    {
        retry(this);
    }

    @Override
    public void navigateToContainer()
    {
        startActivity(new Intent(this, ContainerActivity.class));
        // finish() removes this screen, so going back from ContainerActivity does not return here.
        finish();
    }

    /** After a failed login the stored accounts are listed again. */
    private void retry(BootView view)
    {
        userPresenter.loadUsers();
    }

    @Override
    public boolean isRemember()
    {
        // Every account listed here is a remembered one.
        return true;
    }

    @Override
    public void setUserListAdapter(UserListAdapter adapter)
    {
        // This screen lists the users through OldUserAdapter (showUserList).
    }

    @Override
    public void onLoginFailed()
    {
        onRetry();
    }

    @Override
    public void onLoginSuccess()
    {
        navigateToContainer();
    }

    @Override
    protected void onDestroy()
    {
        // The view is detached from the presenter before the reference is cleared. After this
        // point userPresenter is null, so no method here may use it.
        userPresenter.detachView();
        userPresenter = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
