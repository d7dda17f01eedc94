/*
 * Runs the multi-step login: check the form, authenticate with PassportApi, store the user, fetch
 * the shop list, pick a shop, obtain a device key pair, then fetch menu and action permissions
 * before reporting success to the view. Each step starts from the previous step's success
 * callback, and a failure in any step hides progress, shows a toast and calls onLoginFailed, which
 * ends the chain. The HelpLoginEntity singleton carries the login id, password, admin flag,
 * customer, shop and machine numbers and the permission object between these asynchronous
 * callbacks. When a non-admin user has several shops, the chain pauses at a picker screen and
 * resumes through selectShop. The view is cast to Context and Activity throughout, so it must be
 * an Activity.
 */
package com.rennelio.customer.application.presenter;


import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.api.PassportApi;
import com.rennelio.customer.application.contract.BasePresenter;
import com.rennelio.customer.application.view.LoginView;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.HelpLoginEntity;
import com.rennelio.customer.domain.LoginInfoVO;
import com.rennelio.customer.domain.Machine;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.ShopsVO;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.activity.ShopListActivity;
import com.rennelio.customer.utils.DeviceUtils;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LogUtils2;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.PermissionCache;
import com.rennelio.customer.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginPresenter extends BasePresenter {
    /**
     * The view that receives progress, toasts and the final success or failure; every LoginStore
     * call casts it to Context.
     */
    LoginView loginModel;
    /**
     * Client for the login, shop list, authorization and permission requests.
     */
    PassportApi loginModel2;
    /**
     * Shared login state read and written by every step; enterApp and the permission-success
     * branch call HelpLoginEntity.clearInstance once login finishes.
     */
    HelpLoginEntity loginEntity;

    public LoginPresenter(LoginView loginView) {
        loginModel = loginView;
        loginModel2 = new PassportApi();
        loginEntity = HelpLoginEntity.getInstance();
    }

    /**
     * The input is stored in the shared entity first, because every later step reads the
     * credentials and admin flag from there rather than from parameters.
     */
    public void login(String loginId, String password, boolean isAdmin) {
        loginEntity.setLoginId(loginId);
        loginEntity.setPassword(password);
        loginEntity.setAdmin(isAdmin);
        performLogin(loginEntity.getLoginId(), loginEntity.getPassword());
    }

    /**
     * The request starts only when both fields are non-blank and checkNetwork passes; otherwise
     * nothing is sent and no progress is shown.
     */
    private void performLogin(String loginId, String password) {
        if (validateCredentials(loginId, password) && checkNetwork((Context) loginModel)) {
            loginModel.showProgress("");
            // Admin logins send the id with an "admin" prefix, so "13800000000" goes out as
            // "admin13800000000"; every later request in the chain applies the same prefix.
            loginModel2.login(loginEntity.isAdmin() ? "admin" + loginId : loginId, password, new ApiCallback<LoginInfoVO>() {
                @Override
                public void onFailure(Request request, Exception e) {
                    if (null != loginModel) {
                        loginModel.hideProgress();
                        loginModel.showToastInfo("登录超时，请稍后再试");
                        loginModel.onLoginFailed();
                    }
                }

                @Override
                public void onSuccess(Object data) {
                    ApiResponse response = (ApiResponse) data;
                    loginModel.hideProgress();
                    if (response.isSuccess()) {
                        LoginInfoVO o = (LoginInfoVO) response.getData();
                        if (o != null) {
                            // For any role but SYSADMIN, the customer number is saved through
                            // SpUtils under newCustomerNumKey and customerInfo is dropped, so the
                            // check below sets the entity's customer number only for SYSADMIN
                            // responses.
                            if (!"SYSADMIN".equals(o.getUserInfo().getRole())) {
                                if (o.getCustomerInfo() != null) {
                                    SpUtils.save(DlbApplication.getInstance().getApplicationContext(), AppConstants.newCustomerNumKey, o.getCustomerInfo().getCustomerNum());
                                    o.setCustomerInfo(null);
                                }
                            }
                            if (null != o.getCustomerInfo()) {
                                loginEntity.setCustomerNum(o.getCustomerInfo().getNum());
                            }
                            // The returned login id becomes the entity's phone number, and the
                            // typed password and the view's remember choice are stored with the
                            // user record.
                            UserInfo user = o.getUserInfo();
                            loginEntity.setPhoneNum(user.getLoginId());
                            user.setPassword(loginEntity.getPassword());
                            user.setRememberLogin(loginModel.isRemember());
                            // Two separate files are written: the user record alone, and the full
                            // login response.
                            LoginStore.saveObject((Context) loginModel, user, "login_current_user.dat");
                            LoginStore.saveObject((Context) loginModel, o, "login_current_user_name.dat");
                            // Puts this user at the front of the recent-login list before the shop
                            // step.
                            saveRecentUser(user);
                            // Shops are requested with the phone number from the response; success
                            // continues in loadShops.
                            loadShops(loginEntity.getLoginId(), loginEntity.getPassword(), user.getPhoneNum());
                            UserInfo userInfo = LoginStore.loadCurrentUser((Context) loginModel);
                            userInfo.toString();

                        }
                    } else {
                        loginModel.hideProgress();
                        loginModel.showToastInfo(response.getErrorMessage());
                        loginModel.onLoginFailed();
                    }
                }
            });
        }
    }

    /**
     * Re-authenticates with the credentials held by the stored current user, using that user's own
     * admin flag rather than the entity's. Success goes straight to onLoginSuccess without
     * reloading shops or permissions. The stored user is dereferenced directly, so one must
     * already have been saved.
     */
    public void autoLogin() {
        UserInfo user = LoginStore.loadCurrentUser((Context) loginModel);
        String loginId = user.getLoginId();
        String password = user.getPassword();
        loginModel2.login(user.isAdmin() ? "admin" + loginId : loginId, password, new ApiCallback<LoginInfoVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                if (null != loginModel) {
                    loginModel.hideProgress();
                    loginModel.showToastInfo("登录超时，请稍后再试");
                    loginModel.onLoginFailed();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                ApiResponse response = (ApiResponse) obj;
                if (response.isSuccess()) {
                    loginModel.onLoginSuccess();
                } else {
                    loginModel.hideProgress();
                    loginModel.showToastInfo(response.getErrorMessage());
                    loginModel.onLoginFailed();
                }
            }
        });
    }

    /**
     * Fetches the shops for this login, saves the list to "login_userShop.dat" and decides how a
     * shop is chosen.
     */
    private void loadShops(String loginId, String password, String phoneNum) {
        loginModel2.getShopList(loginEntity.isAdmin() ? "admin" + loginId : loginId, password, phoneNum, new ApiCallback<ShopsVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                if (loginModel != null) {
                    loginModel.hideProgress();
                    loginModel.showToastInfo("获取店铺错误，请稍后再试");
                    loginModel.onLoginFailed();
                }
            }

            @Override
            public void onSuccess(Object data) {
                ApiResponse response = (ApiResponse) data;
                if (response.isSuccess()) {
                    ShopsVO shops = (ShopsVO) response.getData();
                    if (shops != null) {
                        List<ShopInfo> list = shops.getShops();
                        // An empty shop list fails the login.
                        if (list.size() == 0) {
                            loginModel.showToastInfo("未找到店铺，无法登录！");
                            loginModel.onLoginFailed();
                        } else {
                            if (loginModel != null) {
                                LoginStore.saveObject((Context) loginModel, list, "login_userShop.dat");
                                // Admins always enter the first shop. Other users get the picker
                                // when there are two or more shops and enter directly when there
                                // is exactly one; for example, a clerk with three shops is sent to
                                // ShopListActivity.
                                if (loginEntity.isAdmin())
                                    enterFirstShop(list);
                                else {
                                    if (list.size() > 1) {
                                        openShopList(list);
                                    } else {
                                        enterSingleShop(list);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    loginModel.hideProgress();
                    loginModel.showToastInfo(response.getErrorMessage());
                    loginModel.onLoginFailed();
                }
            }
        });
    }

    /**
     * Requests an authorization for this device; currentShop receives the entity's customer number
     * and machine receives the device id.
     */
    private void loadPermission(String loginId, String password, String currentShop, String machine) {
        loginModel2.createAuthorization(loginEntity.isAdmin() ? "admin" + loginId : loginId, password, currentShop, machine, new ApiCallback<PermissionVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                if (null != loginModel) {
                    loginModel.hideProgress();
                    loginModel.showToastInfo("秘钥获取失败");
                    loginModel.onLoginFailed();
                }
            }

            @Override
            public void onSuccess(Object data) {
                ApiResponse response = (ApiResponse) data;
                if (response.isSuccess()) {
                    PermissionVO permission = (PermissionVO) response.getData();
                    if (permission != null) {
                        Machine machine = permission.getMachine();
                        // The machine number and the whole permission object are kept in the
                        // entity; loadMenuPermission later fills in this object's menus and
                        // actions.
                        loginEntity.setMachineNum(machine.getNum());
                        loginEntity.permissionVO = permission;
                        // The key pair's owner is the customer number for admins and the machine
                        // number for everyone else.
                        if (loginEntity.isAdmin()) {
                            permission.getKeyPair().setOwnerNum(loginEntity.getCustomerNum());
                        } else {
                            permission.getKeyPair().setOwnerNum(machine.getNum());
                        }
                        // returns an error message, or null when the key pair was stored
                        String message = KeyPairCrypto.saveKeyPair((Context) loginModel, permission.getKeyPair());
                        // Any message from saveKeyPair stops the chain and is shown as the toast;
                        // only a null result moves on to the menu permission request.
                        if (message != null) {
                            loginModel.hideProgress();
                            loginModel.showToastInfo(message);
                            loginModel.onLoginFailed();
                        } else {
                            loadMenuPermission(loginEntity.getLoginId(), loginEntity.getPassword(), loginEntity.getCustomerNum(), loginEntity.getMachineNum());
                        }

                    }
                } else {
                    loginModel.hideProgress();
                    loginModel.showToastInfo(response.getErrorMessage());
                    loginModel.onLoginFailed();
                }
            }
        });
    }

    /**
     * Finishes login when the server sent no menus or actions. Role-based defaults are applied,
     * the user record is saved with the customer and machine numbers, and the view is told of
     * success.
     */
    private void enterApp() {
        UserInfo userInfo = LoginStore.loadCurrentUser((Context) loginModel);
        userInfo.customerInfoNum = loginEntity.getCustomerNum();
        userInfo.machineNum = loginEntity.getMachineNum();
        userInfo = assignRolePermissions(userInfo);
        LoginStore.saveObject((Context) loginModel, userInfo, "login_current_user.dat");
        saveRecentUser(userInfo);
        loginModel.onLoginSuccess();
        HelpLoginEntity.clearInstance();
    }

    /**
     * Fetches the menus and actions for the chosen shop and device; both success branches below
     * end the login.
     */
    private void loadMenuPermission(String loginId, String password, String currentShop, String machine) {
        loginModel2.queryPermission(loginEntity.isAdmin() ? "admin" + loginId : loginId, password, currentShop, machine, new ApiCallback<PermissionVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                if (null != loginModel) {
                    loginModel.hideProgress();
                    loginModel.showToastInfo("权限获取失败");
                    loginModel.onLoginFailed();
                }
            }

            @Override
            public void onSuccess(Object data) {
                ApiResponse response = (ApiResponse) data;
                if (response.isSuccess()) {
                    PermissionVO permission = (PermissionVO) response.getData();
                    if (permission != null){
                        UserInfo userInfo = LoginStore.loadCurrentUser((Context) loginModel);
                        // When both lists are empty, the role defaults from assignRolePermissions
                        // are used; otherwise the server's lists are copied into the entity's
                        // permission object and the stored user.
                        if (permission.getMenus().size() == 0 && permission.getActions().size() == 0) {
                            enterApp();
                            LogUtils2.log("permission == null");
                            // This runs after enterApp, which has already written the role
                            // defaults into loginEntity.permissionVO. The cache key joins login id
                            // and shop number, so "alice" with shop "S01" gives "aliceS01".
                            PermissionCache.save((Context) loginModel, loginEntity.getLoginId()+loginEntity.getShopNum(), loginEntity.permissionVO);
                        } else {

                            loginEntity.permissionVO.setActions(permission.getActions());
                            loginEntity.permissionVO.setMenus(permission.getMenus());
                            LogUtils2.log("permission != null");
                            PermissionCache.save((Context) loginModel, loginEntity.getLoginId()+loginEntity.getShopNum(), loginEntity.permissionVO);
                            userInfo.setMenus(permission.getMenus());
                            userInfo.setActons(permission.getActions());
                            // These are the same numbers enterApp would set, written here because
                            // this branch does not go through enterApp.
                            userInfo.customerInfoNum = loginEntity.getCustomerNum();
                            userInfo.machineNum = loginEntity.getMachineNum();
                            LoginStore.saveObject((Context) loginModel, userInfo, "login_current_user.dat");
                            saveRecentUser(userInfo);
                            loginModel.onLoginSuccess();
                            HelpLoginEntity.clearInstance();
                        }



                    }
                } else {
                    loginModel.hideProgress();
                    loginModel.showToastInfo(response.getErrorMessage());
                    loginModel.onLoginFailed();
                }
            }
        });
    }


    /**
     * Used only for admins: it takes the first shop and leaves the entity's customer number and
     * the user's role as they were set at login.
     */
    private void enterFirstShop(List<ShopInfo> shops) {
        ShopInfo shop = shops.get(0);
        LoginStore.saveObject((Context) loginModel, shop, "login_current_shop.dat");
        loginEntity.setShopNum(shop.getShopNum());
        // The device id is sent as the machine identifier.
        loadPermission(loginEntity.getLoginId(), loginEntity.getPassword(), loginEntity.getCustomerNum(), DeviceUtils.getDeviceId((Context) loginModel));
    }


    /**
     * For a single-shop user, the shop number also becomes the customer number. The role follows
     * shop ownership, and assignRolePermissions later reads it to pick the default permissions.
     */
    private void enterSingleShop(List<ShopInfo> shops) {
        UserInfo user = LoginStore.loadCurrentUser((Context) loginModel);
        ShopInfo shop = shops.get(0);
        loginEntity.setCustomerNum(shop.getShopNum());
        user.setRole(shop.isShopOwner() ? "SHOPOWNER" : "CLERK");
        LoginStore.saveObject((Context) loginModel, shop, "login_current_shop.dat");
        LoginStore.saveObject((Context) loginModel, user, "login_current_user.dat");
        loginEntity.setShopNum(shop.getShopNum());
        loadPermission(loginEntity.getLoginId(), loginEntity.getPassword(), loginEntity.getCustomerNum(),DeviceUtils.getDeviceId((Context) loginModel));
    }

    /**
     * Opens ShopListActivity with request code 100 and passes the list as a Serializable extra, so
     * the list object must be serializable at runtime. It then posts this presenter on the default
     * EventBus.
     */
    private void openShopList(List<ShopInfo> list) {
        Intent starter = new Intent((Activity) loginModel, ShopListActivity.class);
        starter.putExtra("SHOPLIST_INFO", (Serializable) list);
        ((Activity) loginModel).startActivityForResult(starter, 100 /* requestCode */);
        EventBus.getDefault().post(this);
    }

    /**
     * Continues the chain for the shop the user picked, with the same steps as enterSingleShop; it
     * shows progress again first.
     */
    public void selectShop(ShopInfo shop) {
        loginModel.showProgress("");
        UserInfo user = LoginStore.loadCurrentUser((Context) loginModel);
        loginEntity.setCustomerNum(shop.getShopNum());
        user.setRole(shop.isShopOwner() ? "SHOPOWNER" : "CLERK");
        LoginStore.saveObject((Context) loginModel, shop, "login_current_shop.dat");
        LoginStore.saveObject((Context) loginModel, user, "login_current_user.dat");
        loginEntity.setShopNum(shop.getShopNum());
        loadPermission(loginEntity.getLoginId(), loginEntity.getPassword(), loginEntity.getCustomerNum(), DeviceUtils.getDeviceId((Context) loginModel));
    }

    /**
     * Whitespace-only input counts as empty; both arguments must be non-null because trim is
     * called on them.
     */
    private boolean validateCredentials(String loginId, String password) {
        if (loginId.trim().length() == 0) {
            loginModel.showToastInfo("请输入用户名！");
            return false;
        }
        if (password.trim().length() == 0) {
            loginModel.showToastInfo("请输入密码！");
            return false;
        }
        return true;
    }

    /**
     * Keeps the recent-login list in "login_userInfo.dat", newest first; a missing file starts a
     * new list.
     */
    private void saveRecentUser(UserInfo user) {
        List<UserInfo> userList = (List<UserInfo>) LoginStore.loadObject((Context) loginModel, "login_userInfo.dat");
        if (userList == null) {
            userList = new ArrayList<UserInfo>();
        }

        // The first entry with the same getRealLogin value is removed and the user is put at index
        // 0, so saving B into [A, B, C] gives [B, A, C]. Stored entries need a non-null real login
        // for the equals call.
        if (userList.size() != 0) {
            int length = userList.size();
            // 移除同一账号的旧记录，新记录放在最前
            for (int i = 0; i < length; i++) {
                UserInfo user1 = userList.get(i);
                String realLogin1 = user1.getRealLogin();
                String realLogin2 = user.getRealLogin();
                if (realLogin1.equals(realLogin2)) {
                    userList.remove(i);
                    break;
                }
            }
            userList.add(0, user);
        } else {
            userList.add(user);
        }
        LoginStore.saveObject((Context) loginModel, userList, "login_userInfo.dat");
    }

    /**
     * Builds fixed menu and action lists from the user's role; any other role gets two empty
     * lists.
     */
    private UserInfo assignRolePermissions(UserInfo user) {
        List<String> menus = new ArrayList<String>();
        List<String> actions = new ArrayList<String>();
        if ("SHOPOWNER".equals(user.getRole())) {
            //store owner 根据登陆的店铺角色赋予权限，没有把用户的角色修改
            actions.add("orderManageRefund");
            actions.add("settingShopSelect");
            menus.add("qrCodePay");
            menus.add("orderManage");
            menus.add("clerkManage");
        } else if ("CLERK".equals(user.getRole())) {
            actions.add("orderManageRefund");
            actions.add("settingShopSelect");
            actions.add("orderManagePwdForRefund");
            menus.add("qrCodePay");
            menus.add("orderManage");
        } else if ("SYSADMIN".equals(user.getRole())) {
            actions.add("orderManageRefund");
            actions.add("clerkManageAssign");
            actions.add("orderManageShopSelect");
            actions.add("clerkManageRoleSelect");
            actions.add("clerkManageShopSelect");
            menus.add("orderManage");
            menus.add("clerkManage");
        }
        user.setActons(actions);
        user.setMenus(menus);

        // The same lists also go into the entity's permission object, which loadPermission sets
        // before this method can run.
        loginEntity.permissionVO.setMenus(menus);
        loginEntity.permissionVO.setActions(actions);
        return user;
    }


}
