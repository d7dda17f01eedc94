/*
 * Lists recently used accounts so a user can sign in again by entering only the password. A tap
 * opens a password dialog and logs in through RecentUserPresenter with the account's stored admin
 * flag, which is also written to DlbApplication. A successful login opens ContainerActivity and
 * closes this screen. A long press asks for confirmation, then deletes the saved login record and
 * clears the saved key pair if the record belongs to the current user. The presenter supplies the
 * list adapter through setUserListAdapter, and a shop returned in an activity result is passed
 * back to the presenter.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.application.activity.LoginActivity;
import com.rennelio.customer.application.view.LoginView;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.LoginPasswordDialog;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.adapter.UserListAdapter;
import com.rennelio.customer.mysetting.staff.RecentUserPresenter;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.utils.LoginStore;

import java.io.Serializable;

public class EveryNumberActivity extends DlbBaseActivity implements View.OnClickListener,LoginView{
    private RecyclerView recyclerView;
    private TextView goLoginView;
    UserListAdapter adapter;
    private RecentUserPresenter presenter;
    boolean isAdmin=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_every_number);
        setTitleAndReturnRight("常用账号");
        initViews();
        presenter=new RecentUserPresenter(this);
        // The presenter answers through setUserListAdapter, which attaches the adapter and wires
        // the click handlers. The RecyclerView already has its layout manager from initViews.
        presenter.openUserList();
        // Stores start_old = true in shared preferences each time this screen is created.
        SpUtils.putBoolean(getBaseContext(), "start_old", true);
    }

    private void initViews(){
        recyclerView= (RecyclerView) findViewById(R.id.xr_every_number);
        goLoginView= (TextView) findViewById(R.id.tv_go_login);
        setOnClickListener(this,goLoginView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void setUserListAdapter(UserListAdapter adapter) {
        // Listeners are set on whichever adapter is received here, so every adapter the presenter
        // supplies gets its own handlers.
        this.adapter=adapter;
        recyclerView.setAdapter(adapter);
        this.adapter.setClickListener(new UserListAdapter.UserClickListener() {
            @Override
            public void onUserClick(final UserInfo user) {
                new LoginPasswordDialog(user, EveryNumberActivity.this, new LoginPasswordDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(String password, boolean isAdmin) {
                        // isRemember() answers with the flag chosen in the dialog. The login
                        // call and the foreground flag below use the admin flag stored with the
                        // account instead.
                        EveryNumberActivity.this.isAdmin=isAdmin;
                        presenter.login(user.getLoginId(),password,user.isAdmin());
                        DlbApplication.setInForeground(user.isAdmin());
                    }
                });

            }
        });
        adapter.setLongClickListener(new UserListAdapter.UserLongClickListener() {
            @Override
            public void onUserLongClick(final UserInfo user, final int position) {
                // Nothing is deleted until the confirm button is pressed; cancel does nothing.
                DlbDialog.newInstance(getSupportFragmentManager(),"系统消息","确定删除此用户登录记录吗？","取消","确认")
                        .setListener(new DlbDialog.DlbDialogListener() {
                            @Override
                            public void mAffirmClick() {
                                // The stored record is removed by getRealLogin, while the
                                // current-user check below compares getLoginId values.
                                String loginId = user.getRealLogin();
                                LoginStore.removeLoginUser(getApplicationContext(),loginId);
                                // position is the row index captured at long-press time, and that
                                // row is removed from the adapter.
                                EveryNumberActivity.this.adapter.removeUser(position);
                                // 如果删除的是当前登录的帐号
                                UserInfo usr = LoginStore.loadCurrentUser(EveryNumberActivity.this);
                                // usr is null when no user is saved. The key pair is kept unless
                                // the deleted account's login id equals the current user's login
                                // id.
                                if (usr != null && usr.getLoginId().equals(user.getLoginId())) {
                                    KeyPairCrypto.clearKeyPair(getApplicationContext());
                                }
                            }

                            @Override
                            public void mCancleClick() {

                            }
                        });
            }
        });
    }

    @Override
    public void onLoginSuccess() {
        Intent intent=new Intent(this, ContainerActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean isRemember() {
        return  isAdmin;
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onClick(View view) {
        // The only view given this listener is the go-login text. It opens the full login screen
        // without finishing this one.
        Intent intent=new Intent(this,LoginActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent returns early. A SHOP_DATA extra is cast to ShopInfo and forwarded
        // to the presenter, and any other result is ignored. requestCode and resultCode are not
        // checked.
        if (data == null) return;
        Serializable extra=data.getSerializableExtra("SHOP_DATA");
        if (extra!=null){
            ShopInfo currentShop=(ShopInfo) extra;
            presenter.selectShop(currentShop);
        }
    }
}
