/*
 * Runs the shop-switch and customer-info actions for a CustomerView, which must also be an
 * Activity because it is cast to one for intents, storage, alarms and push calls. chooseShop opens
 * ShopListActivity for result with the stored shop list. switchShop first tries a cached
 * permission for the current user and the chosen shop, and asks the server only when that fails.
 * Both paths then save menus, actions, role and the current shop, store the key pair and, if that
 * succeeds, restart the push connection. queryCustomer fetches customer data and hands it to the
 * view.
 */
package com.rennelio.customer.mysetting.staff;

import okhttp3.Request;

import android.app.Activity;
import android.content.Intent;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.api.PassportApi;
import com.rennelio.customer.application.api.SystemApi;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.PermissionVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.activity.ShopListActivity;
import com.rennelio.customer.mysetting.bean.CustomerVO;
import com.rennelio.customer.mysetting.view.CustomerView;
import com.rennelio.customer.paymentpush.InDoorPushServices;
import com.rennelio.customer.paymentpush.PushAlarmScheduler;
import com.rennelio.customer.utils.DeviceUtils;
import com.rennelio.customer.utils.KeyPairCrypto;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.PermissionCache;
import com.rennelio.customer.utils.SpUtils;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;

public class ShopSwitchPresenter {

    /**
     * Cast to Activity throughout, so the object passed to the constructor must be an Activity
     * implementing CustomerView.
     */
    CustomerView view;
    /**
     * Used only by queryCustomer.
     */
    SystemApi customerRepository;

    public ShopSwitchPresenter(CustomerView view) {
        this.view = view;
        customerRepository = new SystemApi();
    }

    /**
     * The caller's onActivityResult sees request code 110 when the list screen returns.
     */
    public void chooseShop() {
        List<ShopInfo> shopinfo = (List<ShopInfo>) LoginStore.loadObject(DlbApplication.getInstance(), "login_userShop.dat");

        // An empty list takes this branch as well as a single shop, so the list screen opens only
        // for two or more shops.
        if (shopinfo.size() <= 1) {
            view.showToastInfo("您只有一家店铺，不能切换！");
        } else {
            Intent intent = new Intent((Activity) view, ShopListActivity.class);
            intent.putExtra("SHOPLIST_INFO", (Serializable) shopinfo);
            ((Activity) view).startActivityForResult(intent, 110);
        }
    }

    /**
     * Returns true only after a valid cached permission has been written into the stored user; it
     * still returns true when the key pair fails to save and that message is toasted. A false
     * result, from no map, no entry, a failed permissionValid or no stored user, makes switchShop
     * go to the server. The key is userId and shop number joined with no separator, so "u1" and
     * "0025" give "u10025", the same form PermissionCache.save uses in switchShop.
     */
    private boolean applyCachedPermission(String userId, final ShopInfo shop) {
        LinkedHashMap<String, PermissionVO> cache = (LinkedHashMap<String, PermissionVO>) LoginStore.loadObject((Activity) view, "permission_map");
        PermissionVO permission = null;
        if (null != cache) {
            permission = cache.get(userId + shop.getShopNum());
        }

        if (null != permission) {
            try {
                // permissionValid signals a bad entry by throwing. The message is toasted and
                // false is returned, so a stale cache entry falls through to a fresh server
                // request.
                permission.permissionValid();
            } catch (Exception ex) {
                view.showToastInfo(ex.toString());
                return false;
            }

            UserInfo currentUser = LoginStore.loadCurrentUser(DlbApplication.getInstance());
            if (currentUser == null) {
                return false;
            }
            // The user is updated and saved before the shop so both stored files describe the
            // switched shop before push restarts.
            currentUser.setMenus(permission.getMenus());
            currentUser.setActons(permission.getActions());
            // The role string is derived from the shop itself, not from the user.
            currentUser.setRole(shop.isShopOwner() ? "SHOPOWNER" : "CLERK");
            LoginStore.saveObject(DlbApplication.getInstance(), currentUser, "login_current_user.dat");
            LoginStore.saveObject(DlbApplication.getInstance(), shop, "login_current_shop.dat");

            // saveKeyPair returns null on success and an error text otherwise, and only success
            // restarts push.
            final String result = KeyPairCrypto.saveKeyPair(DlbApplication.getInstance(), permission.getKeyPair());
            if (null == result) {
                // The old socket is closed first because the push manager's start connects only
                // when its socket is closed. The alarm is cancelled with the same class and action
                // it was scheduled with, so the rebuilt PendingIntent matches. Net_Work_Push is
                // cleared so NetWorkBrBroadCast stops restarting push on network changes. start
                // then opens a session that reads the user saved above.
                DlbApplication.getPushManager().disconnect();
                DlbApplication.getPushClient().setAlias((Activity) view, DlbApplication.getInstance().getDeviceName());

                PushAlarmScheduler.cancelService((Activity) view, InDoorPushServices.class, "com.rennelio.customer.paymentpush.PushServices");
                SpUtils.putBoolean((Activity) view, "Net_Work_Push", false);
                DlbApplication.getPushManager().start();
            } else {
                view.showToastInfo(result);
            }
            return true;
        }
        return false;
    }

    /**
     * The stored current user is dereferenced without a null check, so a user must already be
     * saved.
     */
    public void switchShop(final ShopInfo shop) {
        UserInfo currentUser = LoginStore.loadCurrentUser(DlbApplication.getInstance());

        // A cache hit ends the switch here with no network request.
        if (applyCachedPermission(currentUser.getLoginId(), shop)) {
            return;//如果权限缓存有的话，就不联网请求权限数据了，直接用点app
        }

        // onStart shows the progress text and onFinish hides it. Failures only toast the exception
        // message.
        new PassportApi().getPermission(currentUser.getLoginId(), currentUser.getPassword(), shop.getShopNum(), DeviceUtils.getDeviceInfo((Activity) view), new ApiCallback<PermissionVO>() {
            @Override
            public void onFailure(Request request, Exception ex) {
                view.showToastInfo(ex.getMessage());
            }

            @Override
            public void onStart(Request request) {
                view.showProgress("店铺切换中");
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onResponse(Object obj) {
                ApiResponse<PermissionVO> response = (ApiResponse<PermissionVO>) obj;
                // Mirrors applyCachedPermission, but first stores the fetched permission in the
                // cache so the next switch to this shop needs no request.
                if (response.isSuccess()) {
                    PermissionVO permission = response.getData();

                    try {
                        permission.permissionValid();
                    } catch (Exception ex) {
                        view.showToastInfo(ex.toString());
                        return;
                    }

                    // If no user is stored, the method returns without a message and nothing is
                    // saved.
                    UserInfo currentUser = LoginStore.loadCurrentUser((Activity) view);
                    if (currentUser == null) {
                        return;
                    }
                    // The key has the same loginId-plus-shop-number form that
                    // applyCachedPermission looks up.
                    PermissionCache.save((Activity) view, currentUser.getLoginId() + shop.getShopNum(), permission);
                    currentUser.setMenus(permission.getMenus());
                    currentUser.setActons(permission.getActions());
                    currentUser.setRole(shop.isShopOwner() ? "SHOPOWNER" : "CLERK");
                    LoginStore.saveObject((Activity) view, currentUser, "login_current_user.dat");
                    LoginStore.saveObject((Activity) view, shop, "login_current_shop.dat");
                    final String result = KeyPairCrypto.saveKeyPair((Activity) view, permission.getKeyPair());

                    if (null == result) {
                        DlbApplication.getPushManager().disconnect();
                        DlbApplication.getPushClient().setAlias((Activity) view, DlbApplication.getInstance().getDeviceName());

                        PushAlarmScheduler.cancelService((Activity) view, InDoorPushServices.class, "com.rennelio.customer.paymentpush.PushServices");
                        SpUtils.putBoolean((Activity) view, "Net_Work_Push", false);
                        DlbApplication.getPushManager().start();
                    } else {
                        view.showToastInfo(result);
                    }
                } else {
                    // Server-side refusals show the server's own message.
                    view.showToastInfo(response.getMessage());
                }
            }
        });
    }

    /**
     * A successful response with null data is dropped without any view callback or toast.
     */
    public void queryCustomer(String loginId) {
        customerRepository.getCustomerInfo(loginId, new ApiCallback<CustomerVO>() {

            @Override
            public void onFailure(Request request, Exception ex) {
                view.showToastInfo(ex.getMessage());
            }

            @Override
            public void onStart(Request request) {
                view.showProgress("");
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onResponse(Object obj) {
                ApiResponse<CustomerVO> response = (ApiResponse<CustomerVO>) obj;
                if (response.isSuccess()) {
                    CustomerVO customer = response.getData();
                    if (null != customer) {
                        view.onCustomerLoaded(customer);
                    }
                }else{
                    view.showToastInfo(response.getMessage());
                }
            }
        });
    }
}
