/*
 * Drives the shop staff screen: view actions become ClerkApi calls, and the results go back to the
 * ClerkShopView as toasts, progress and list updates. The view must also be a Context and a
 * FragmentActivity, because the constructor and the dialog code cast it to both. loadShopInfo or
 * setShopInfo must run first, since removing, refreshing, transferring, the role dialog and a
 * successful add all read the shopInfo field. Adding staff runs from showRoleDialog to
 * checkPhoneAndAdd, then through either a new-account dialog or a confirmation dialog, and ends in
 * addClerkToShop.
 */
package com.rennelio.customer.mysetting.staff;

import okhttp3.Request;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.base.dialog.NewClerkDialog;
import com.rennelio.customer.base.dialog.RoleDialog;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.adapter.ClerkShopAdapter;
import com.rennelio.customer.domain.ClerkShopInfo;
import com.rennelio.customer.domain.ClerkShopInfoListVO;
import com.rennelio.customer.domain.ExistVO;
import com.rennelio.customer.mysetting.api.ClerkApi;
import com.rennelio.customer.mysetting.view.ClerkShopView;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.NetworkUtils;

import java.util.List;

public class ClerkPresenter {

    private ClerkApi model;
    private ClerkShopView  view;
    private Context context;
    /**
     * Shop whose staff is being managed; it stays null until loadShopInfo or setShopInfo assigns
     * it.
     */
    private ShopInfo shopInfo;

    public ClerkPresenter(ClerkShopView view){
        this.view = view;
        // The view is cast to Context here, so a ClerkShopView implementation that is not a
        // Context throws ClassCastException at construction.
        this.context = (Context) view;
        model = new ClerkApi();
    }

    /**
     * Returns false and shows a long toast when NetworkUtils reports no network; every caller then
     * stops without sending a request.
     */
    public boolean checkNetwork(Context context) {
        boolean result = true;
        if (!NetworkUtils.isNetworkAvailable(context)) {
            result = false;
            Toast.makeText(context, "当前网络不可用，请检查网络！", Toast.LENGTH_LONG).show();
        }
        return result;
    }

    public void checkPhoneAndAdd(final String phone, final String shopName, final String shopNum, final String role){
        if (checkNetwork(context)) {
            // Only the emptiness test uses the trimmed value; the untrimmed phone is validated and
            // sent below, so " 13912345678" fails the length check because it has 12 characters.
            if (phone.trim().length() == 0) {
                view.showToastInfo("请输入手机号码！");
            } else if (phone.startsWith("1") && phone.length() == 11) {
                // The server reports whether the phone already has an account, and that answer
                // decides between registering a new user and assigning the existing one.
                model.checkClerk(phone, new ApiCallback<ExistVO>() {
                    @Override
                    public void onStart(Request request) {
                        view.showProgress("请稍后");
                    }

                    @Override
                    public void onFinish() {
                        view.hideProgress();
                    }

                    @Override
                    public void onError(Request request, final Exception e) {
                        view.hideProgress();
                        view.showToastInfo(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        // The callback receives the response as Object and casts it to the typed
                        // ApiResponse; isSuccess separates server rejections, whose message is
                        // toasted, from usable data.
                        ApiResponse<ExistVO> response = (ApiResponse<ExistVO>)obj;
                        if (response.isSuccess()) {
                            ExistVO existVO = response.getData();
                            try {
                                // Unknown number: NewClerkDialog collects a password and a user
                                // name, then addClerkToShop sends them together with the phone,
                                // shop and role in one create call.
                                if (!existVO.isExists()) {
                                    new NewClerkDialog(context, new NewClerkDialog.NewClerkListener() {
                                        @Override
                                        public void onSubmit(String passWord, String userName) {
                                            addClerkToShop(userName, phone, shopName, shopNum, passWord, role);
                                        }
                                    }).show();
                                } else {
                                    // Known number: the confirmation text combines the shop name
                                    // with a role label, where "CLERK" and "SHOPOWNER" get their
                                    // own labels and any other role gets a generic staff label,
                                    // and it says the existing password is kept.
                                    StringBuffer sb = new StringBuffer();
                                    sb.append("该手机号已注册，确定将该员工分配为").append(shopName);
                                    if ("CLERK".equals(role)) {
                                        sb.append("店员");
                                    } else if ("SHOPOWNER".equals(role)) {
                                        sb.append("店长");
                                    } else {
                                        sb.append("员工");
                                    }
                                    sb.append("（保持原有密码不变）");
                                    // The dialog goes through the view's support FragmentManager,
                                    // and nothing is sent until the confirm button is pressed.
                                    DlbDialog alert = DlbDialog.newInstance(
                                            ((FragmentActivity) view).getSupportFragmentManager(),
                                            "系统提示", sb.toString(), "取消", "确认");
                                    alert.setListener(new DlbDialog.DlbDialogListener() {
                                            @Override
                                            public void mAffirmClick() {
                                                // No user name or password is sent for an existing
                                                // account, which matches the dialog text saying the
                                                // original password stays unchanged.
                                                addClerkToShop(null, phone, shopName, shopNum, null, role);
                                            }

                                            @Override
                                            public void mCancleClick() {

                                            }
                                    });
                                }
                            }catch (Exception e) {
                                // Reached when reading existVO fails, for example when the data is
                                // null, or when building a dialog throws; progress is hidden and a
                                // generic error toast replaces the dialog.
                                view.hideProgress();
                                view.showToastInfo("查询店员是否已存在返回信息异常！");
                            }
                        } else {
                            view.showToastInfo(response.getErrorMessage());
                        }
                    }
                });
            } else {
                view.showToastInfo("请输入正确的手机号码");
            }
        }
    }

    /**
     * Creates the staff account on the server for shopNum with the given role. On success the new
     * entry goes to the view only when shopNum is the shop now displayed, so an add for another
     * shop shows neither a toast nor a list change.
     */
    public void addClerkToShop(String userName, final String phone, final String shopName, final String shopNum, String password, String role) {
        if (checkNetwork(context)) {
            model.createClerk(userName, phone, password, role, shopNum, new ApiCallback<ClerkShopInfo>() {
                @Override
                public void onStart(Request request) {
                    view.showProgress("正在添加");
                }

                @Override
                public void onFinish() {
                    view.hideProgress();
                }

                @Override
                public void onError(Request request, final Exception e) {
                    view.showToastInfo(e.getMessage());
                }

                @Override
                public void onSuccess(Object obj) {
                    ApiResponse<ClerkShopInfo> response = (ApiResponse<ClerkShopInfo>)obj;
                    if (response.isSuccess()) {
                        ClerkShopInfo clerkShopInfo = response.getData();
                        // shopInfo must already be set by this point; the comparison keeps entries
                        // for other shops out of the visible list.
                        if(shopNum.equals(shopInfo.getShopNum())) {
                            try {
                                view.showToastInfo("添加成功");
                                view.onClerkShopLoaded(clerkShopInfo);
                            }catch (Exception e){
                                view.showToastInfo("添加成功返回信息异常");
                            }
                        }
                    } else {
                        view.showToastInfo(response.getErrorMessage());
                    }
                }
            });
        }
    }

    /**
     * Asks for confirmation first, and only the confirm button sends the removal for the current
     * shop's number. position is handed back through onCountLoaded so the view can drop that row.
     */
    public void removeClerk(final String loginId, final int position) {
        if (checkNetwork(context)) {
            DlbDialog dialog = DlbDialog.newInstance(((FragmentActivity) view).getSupportFragmentManager(),
                    "系统提示", "确认将移除该员工吗？", "取消", "确认");
            dialog.setListener(new DlbDialog.DlbDialogListener() {
                @Override
                public void mAffirmClick() {
                    model.removeClerk(loginId, shopInfo.getShopNum(), new ApiCallback<String>() {
                        @Override
                        public void onStart(Request request) {
                            view.showProgress("正在删除...");
                        }

                        @Override
                        public void onFinish() {
                            view.hideProgress();
                        }

                        @Override
                        public void onError(Request request, final Exception e) {
                            view.showToastInfo(e.getMessage());
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            ApiResponse<String> response = (ApiResponse<String>)obj;
                            if (response.isSuccess()) {
                                view.showToastInfo("删除完成");
                                view.onCountLoaded(position);
                            } else {
                                view.showToastInfo(response.getErrorMessage());
                            }
                        }
                    });
                }

                @Override
                public void mCancleClick() {

                }
            });
        }
    }

    /**
     * Sends the password argument exactly as given, with the logged-in operator's real login and
     * the target clerk's real login; it assumes a stored current user exists.
     */
    public void resetPassword(String newPassWordMd5, final ClerkShopInfo clerkShopInfo) {
        if (checkNetwork(context)) {
            UserInfo oper = LoginStore.loadCurrentUser(context);
            model.resetPassword(newPassWordMd5, oper.getRealLogin(), clerkShopInfo.getUserInfo().getRealLogin(), new ApiCallback<String>() {
                @Override
                public void onStart(Request request) {
                    view.showProgress("正在重设");
                }

                @Override
                public void onFinish() {
                    view.hideProgress();
                }

                @Override
                public void onError(Request request, final Exception e) {
                    view.showToastInfo(e.getMessage());
                }

                @Override
                public void onSuccess(Object obj) {
                    ApiResponse<String> response = (ApiResponse<String>)obj;
                    if (response.isSuccess()) {
                        view.hideProgress();
                        view.showToastInfo("密码重设成功");
                    } else {
                        view.showToastInfo(response.getErrorMessage());
                    }
                }
            });
        }
    }



    /**
     * Reloads the staff list for the current shop; if no user is stored, it shows a system-error
     * toast and sends nothing.
     */
    public void refreshClerks() {
        if (checkNetwork(context)) {
            UserInfo userInfo = LoginStore.loadCurrentUser(context);
            if (userInfo == null) {
                view.showToastInfo("系统错误");
            } else {
                loadClerks(shopInfo.getShopNum(), userInfo);
            }
        }
    }

    /**
     * Fetches the shop's staff list, removes the logged-in user's own entry, wraps the rest in a
     * ClerkShopAdapter and hands it to the view. It does no network check of its own, and the
     * userInfo argument is not read.
     */
    public void loadClerks(final String shopNum, final UserInfo userInfo) {
        model.listClerks(shopNum, new ApiCallback<ClerkShopInfoListVO>() {
            @Override
            public void onStart(Request request) {
                view.showProgress("正在获取员工信息");
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onError(Request request, final Exception e) {
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                ApiResponse<ClerkShopInfoListVO> response = (ApiResponse<ClerkShopInfoListVO>)obj;
                if (response.isSuccess()) {
                    List<ClerkShopInfo> clerkShopInfos = response.getData().getClerks();
                    UserInfo info = LoginStore.loadCurrentUser((Context) view);
                    for (int i = 0; i < clerkShopInfos.size(); i++) {
                        // An entry is dropped only when its login id equals the current user's,
                        // the user is not an admin, and its shop-owner flag matches the user's, so
                        // admins still see themselves in the list.
                        if (info != null && info.getLoginId().equals(clerkShopInfos.get(i).getLoginId())
                                && (!info.isAdmin()) && (info.isShopOwner() == clerkShopInfos.get(i).isShopOwner())) {
                            clerkShopInfos.remove(i);
                        }
                    }
                    ClerkShopAdapter adapter = new ClerkShopAdapter(context, clerkShopInfos);
                    view.onShopItemSelected(adapter);
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Chooses the managed shop and tells the view whether shop switching is available. Users whose
     * action list contains "clerkManageShopSelect" get the toggle on and the first cached shop;
     * other users get the current shop, or the first cached shop when no current shop is stored.
     */
    public void loadShopInfo() {
        UserInfo currentUser = LoginStore.loadCurrentUser(context);
        if(currentUser == null) {
            view.showToastInfo("系统错误");
            return;
        }
        if(currentUser.getActons().contains("clerkManageShopSelect")) { //多商户
            view.onToggleChanged(true);
            // The shop list cached under "login_userShop.dat"; if it is empty, shopInfo keeps its
            // previous value and only an error toast is shown.
            List<ShopInfo> shops = (List<ShopInfo>) LoginStore.loadObject(context, "login_userShop.dat");
            if(shops.size() > 0) {
                shopInfo = shops.get(0);
                view.onMessageShown(shopInfo.getShopName());
            } else {
                view.showToastInfo("系统错误");
            }
        } else { //单商户
            shopInfo = LoginStore.loadCurrentShop(context);
            if(shopInfo == null) {
                List<ShopInfo> shops = (List<ShopInfo>) LoginStore.loadObject(context, "login_userShop.dat");
                if(shops.size() > 0) {
                    shopInfo = shops.get(0);
                } else {
                    view.showToastInfo("系统错误");
                    // Returning here skips onMessageShown, which would otherwise read the name
                    // from a null shopInfo.
                    return;
                }

            }
            view.onMessageShown(shopInfo.getShopName());
            view.onToggleChanged(false);
        }
    }

    /**
     * Assigns an existing clerk, by login id, to shopNum with the given role, without a network
     * check. When the target is the shop now displayed, onLoadStart is called so the view can
     * reload its list.
     */
    public void transferClerk(ClerkShopInfo clerk, final String shopNum, String role) {
        model.createClerkForShop(clerk.getLoginId(), shopNum, role, new ApiCallback<String>() {
            @Override
            public void onStart(Request request) {
                view.showProgress("正在处理...");
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onError(Request request, final Exception e) {
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                ApiResponse<String> response = (ApiResponse<String>)obj;
                if (response.isSuccess()) {
                    view.hideProgress();
                    view.showToastInfo("分配完成");
                    if (shopNum.equals(shopInfo.getShopNum())) {
                        view.onLoadStart();
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Replaces the shop that later removeClerk, refreshClerks, transferClerk, showRoleDialog and
     * add-result checks act on.
     */
    public void setShopInfo(ShopInfo shopInfo) {
        this.shopInfo = shopInfo;
    }

    /**
     * Opens RoleDialog titled with the current shop's name. On confirm it starts the add flow with
     * that shop's name and number; it needs a stored current user.
     */
    public void showRoleDialog() {
        UserInfo currentUser = LoginStore.loadCurrentUser(context);
        if(currentUser == null) {
            view.showToastInfo("系统错误");
            return;
        }
        RoleDialog roleDialog = RoleDialog.showDialog(((FragmentActivity) view).getSupportFragmentManager(),
                shopInfo.getShopName());
        roleDialog.setListener(new RoleDialog.RoleListener() {
            @Override
            public void onCancel() {}

            @Override
            public void onConfirm(String phone, boolean isShopOwner) {
                // These are the same role strings checkPhoneAndAdd uses to pick the confirmation
                // label.
                String role = isShopOwner ? "SHOPOWNER" : "CLERK";
                checkPhoneAndAdd(phone, shopInfo.getShopName(), shopInfo.getShopNum(), role);
            }
        });
    }
}
