/*
 * Manages cashiers for a shop. The title's right button starts adding a cashier through the
 * presenter's role dialog, the shop bar opens ShopListActivity to switch shop, and the list shows
 * the selected shop's clerks. ClerkPresenter drives the screen through the ClerkShopView
 * callbacks: it supplies the adapter, adds and removes rows, and sets the shown shop name. The
 * shopName, currentShop and currentUser fields are shared between those callbacks and the delete
 * dialog. That dialog either transfers a clerk to a shop with a chosen role or resets the clerk's
 * password.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.AssignModeDialog;
import com.rennelio.customer.base.dialog.PasswordDialog2;
import com.rennelio.customer.base.dialog.ShopAssignDialog;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.adapter.ClerkShopAdapter;
import com.rennelio.customer.domain.ClerkShopInfo;
import com.rennelio.customer.mysetting.staff.ClerkPresenter;
import com.rennelio.customer.mysetting.view.ClerkShopView;
import com.rennelio.customer.utils.LoginStore;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.List;

public class GatherMessageActivity extends DlbBaseActivity implements View.OnClickListener,ClerkShopView{
    ClerkPresenter presenter;
    private LinearLayout shopListLayout;
    private XRecyclerView recyclerView;
    private ImageTextView rightButton;
    private TextView shopNameView;
    /**
     * Request code for the shop picker. The result is matched on result code 112, not on this
     * value.
     */
    private final int requestCode=110;
    ClerkShopAdapter adapter;
    UserInfo currentUser;
    ShopInfo currentShop;
    /**
     * 当前选中的商户名
     */
    String  shopName="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gather_message);
        setTitleAndReturnRight("收银员管理");
        presenter=new ClerkPresenter(this);
        initViews();
    }

    private void initViews(){
        shopListLayout= (LinearLayout) findViewById(R.id.ll_init_shoplist);
        recyclerView= (XRecyclerView) findViewById(R.id.xl_gather_message);
        rightButton= (ImageTextView) findViewById(R.id.title_right);
        rightButton.setText("添加");
        shopNameView= (TextView) findViewById(R.id.tb_shopName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setOnClickListener(this,shopListLayout,rightButton);
        // Shop info is requested before the first clerk refresh. Pull-to-refresh is then switched
        // off for the list.
        presenter.loadShopInfo();

        presenter.refreshClerks();
        recyclerView.setPullRefreshEnabled(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_right:
                presenter.showRoleDialog();
                break;
            case R.id.ll_init_shoplist:
                openShopList();
                break;
        }
    }

    private void openShopList(){
        // Reads the saved shop list from login_userShop.dat and passes it to the picker as a
        // Serializable extra.
        List<ShopInfo> userShops= (List<ShopInfo>) LoginStore.loadObject(this, "login_userShop.dat");
        Intent intent = new Intent(this, ShopListActivity.class);
        intent.putExtra("SHOPLIST_INFO", (Serializable) userShops);
        startActivityForResult(intent, requestCode);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) // 没有额外的数据
            return;
        // Only result code 112 is handled. It loads the picked shop's clerks for the saved current
        // user, shows the shop's name and makes the shop currentShop for later delete dialogs.
        switch (resultCode) {
            case 112:
                Serializable extra = data.getSerializableExtra("SHOP_DATA");
                ShopInfo selectShop= (ShopInfo) extra;
                currentUser=LoginStore.loadCurrentUser(this);
                presenter.setShopInfo(selectShop);
                presenter.loadClerks(selectShop.getShopNum(),currentUser);
                onMessageShown(selectShop.getShopName());
                currentShop=selectShop;
                break;
        }
    }

    @Override
    public void onShopItemSelected(ClerkShopAdapter adapter) {
        recyclerView.setAdapter(adapter);
        this.adapter=adapter;
        adapter.setClickListener(new ClerkShopAdapter.ClerkClickListener() {
            @Override
            public void onClerkClick(ClerkShopInfo clerkShopInfo, int position) {
                // A row click asks the presenter to remove that clerk's login id at the row's
                // position.
                presenter.removeClerk(clerkShopInfo.getLoginId(),position);
            }
        });

        // If no shop has been picked yet, currentShop is taken from the saved shop list by
        // matching the name set in onMessageShown. The loop does not break, so the last match
        // wins: with shops [A, B, A] and shopName A, index 2 is used. With no match, index 0 is
        // used.
        if (currentShop==null){
            List<ShopInfo> allUserShop= (List<ShopInfo>) LoginStore.loadObject(this, "login_userShop.dat");
            int shopPostion=0;
            for (int i=0; i<allUserShop.size();i++){
              if(this.shopName.equals(allUserShop.get(i).getShopName())){
                  shopPostion=i;
              }
            }
            currentShop= allUserShop.get(shopPostion);
        }
        // The user is loaded here if still null, because the delete dialog needs to know whether
        // the user is a shop owner.
        if (currentUser==null){
            currentUser=LoginStore.loadCurrentUser(this);
        }

        adapter.setDeleteListener(new ClerkShopAdapter.ClerkDeleteListener() {
            @Override
            public void onClerkDelete(final ClerkShopInfo clerkShopInfo) {
                // The dialog gets the clerk's name, the current shop and the owner flag. Its
                // confirm returns a mode flag and a target shop, which are passed on to
                // handleClerkVerify.
                ShopAssignDialog.newInstance(
                        getSupportFragmentManager(), clerkShopInfo.getName(),currentShop,
                        currentUser.isShopOwner()).setListener(new ShopAssignDialog.ShopAssignListener() {
                    @Override
                    public void onConfirm(boolean isOwner,  ShopInfo targetShop) {
                        handleClerkVerify(isOwner, clerkShopInfo,targetShop);
                    }
                });
            }
        });
    }

    /**
     * In assign mode a second dialog chooses the role, and the clerk is transferred to the given
     * shop's number as SHOPOWNER or CLERK. Otherwise a new password is requested and checked
     * before the reset. The currentShop parameter is the target shop from the dialog and hides the
     * field of the same name.
     */
    public void handleClerkVerify(boolean isAssignMode,final ClerkShopInfo clerkShopInfo,final ShopInfo currentShop){
        if (isAssignMode){
            AssignModeDialog.newInstance(getSupportFragmentManager(), clerkShopInfo.getName())
                    .setListener(new AssignModeDialog.AssignModeListener() {
                @Override
                public void onConfirm(boolean isOwner) {
                    presenter.transferClerk(clerkShopInfo,currentShop.getShopNum(), isOwner ? "SHOPOWNER" : "CLERK");
                }
            });
        }else {
            PasswordDialog2.newInstance(getSupportFragmentManager(), clerkShopInfo.getName()).setListener(new PasswordDialog2.PasswordListener() {
                @Override
                public void onConfirm(String password) {
                    // Removing spaces changes the length only if the password contains one, so
                    // "abc 12" (6 chars) becomes 5 and is rejected. After that the length must be
                    // 6 to 11: "12345" fails and "123456" passes.
                    if (password.replace(" ", "").length()!=password.length()){
                        showToastInfo("密码中不能有空格");
                    }else if (password.length()<6||password.length()>11){
                        showToastInfo("密码必须为6-11位字符！");
                    }else {
                        presenter.resetPassword(password,clerkShopInfo);
                    }
                }
            });
        }
    }

    @Override
    public void onClerkShopLoaded(ClerkShopInfo clerkShopInfos) {
        // Each callback adds one clerk row to the adapter set in onShopItemSelected.
        adapter.addClerkShop(clerkShopInfos);
    }

    @Override
    public void onCountLoaded(int index) {
        // Removes the adapter row at index.
        adapter.removeClerkShop(index);
    }

    @Override
    public void onToggleChanged(boolean isToggleOn) {
        // Enables or disables the shop selector bar.
        shopListLayout.setEnabled(isToggleOn);
    }

    @Override
    public void onMessageShown(String msg) {
        shopNameView.setText(msg);
        // Keeps the shown name so onShopItemSelected can find the matching saved shop.
        this.shopName=msg;
    }

    @Override
    public void onLoadStart() {
        // Each load-start callback asks the presenter to refresh the clerk list.
        presenter.refreshClerks();
    }
}
