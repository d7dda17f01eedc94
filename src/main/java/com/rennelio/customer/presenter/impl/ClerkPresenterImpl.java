/*
 * The view must also be an Android Context, since the constructor casts it and every dialog and
 * adapter is built on it. init fills shop and shops, and the other actions read those fields, so
 * init has to run first. Every request goes through the inner Callback. That callback shows a
 * loading dialog, hides it when done, toasts failures and error answers, and hands the data of a
 * successful answer to each action's onData. After destroy nulls the view, the finish, failure and
 * success handlers see null and drop late answers.
 */
package com.rennelio.customer.presenter.impl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.rennelio.customer.activity.view.ClerkManagerView;
import com.rennelio.customer.adapter.ClerkAdapter;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.dialog.ConfirmDialog;
import com.rennelio.customer.domain.ClerkShopInfo;
import com.rennelio.customer.domain.ClerkShopInfoListVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.api.ClerkApi;
import com.rennelio.customer.presenter.ClerkPresenter;
import com.rennelio.customer.utils.LoginStore;

import java.util.List;

import okhttp3.Request;

/**
 * Clerks of the chosen shop (the current one at first) through the main version's ClerkApi: list,
 * add by phone number, remove after a confirmation. Several stored shops let the user pick one.
 */
public class ClerkPresenterImpl implements ClerkPresenter {
    private ClerkManagerView view;
    private final Context context;
    private final ClerkApi api = new ClerkApi();
    private ShopInfo shop;
    private List<ShopInfo> shops;

    public ClerkPresenterImpl(ClerkManagerView view) {
        this.view = view;
        // The cast throws ClassCastException unless the view object is also a Context.
        this.context = (Context) view;
    }

    @Override
    public void init() {
        // The current shop may be null when none is stored; loadClerks handles that case.
        shop = LoginStore.loadCurrentShop(context);
        // Unchecked cast of whatever is stored under this file name; it is null when nothing is
        // stored.
        shops = (List<ShopInfo>) LoginStore.loadObject(context, "login_userShop.dat");
        // Picking a shop only makes sense with two or more shops; none or one leaves the selector
        // disabled.
        view.setShopSelectEnabled(shops != null && shops.size() > 1);
        if (shop != null) {
            view.setShopSelectText(shop.getShopName());
        }
    }

    @Override
    public void loadClerks() {
        // Without a current shop there is nothing to list, so the user is sent to add a clerk
        // instead.
        if (shop == null) {
            view.openAddClerkPage();
            return;
        }
        api.listClerks(shop.getShopNum(), new Callback<ClerkShopInfoListVO>() {
            @Override
            void onData(ClerkShopInfoListVO data) {
                // A fresh adapter is built on each load, so the list is replaced rather than
                // appended.
                view.setAdapter(new ClerkAdapter(context, data.getClerks()));
            }
        });
    }

    @Override
    public void destroy() {
        // Callbacks check view for null, so answers that arrive after this are ignored.
        view = null;
    }

    @Override
    public void selectShop() {
        // Expects shops to be loaded by init. Labels follow the list order, so the dialog's which
        // is a direct index back into shops.
        String[] names = new String[shops.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = shops.get(i).getShopName();
        }
        new AlertDialog.Builder(context).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The choice becomes the shop that later list, add and remove requests use.
                shop = shops.get(which);
                view.setShopSelectText(shop.getShopName());
                view.reloadClerks();
            }
        }).show();
    }

    @Override
    public void addClerk() {
        // No local check of the number is made; it is only trimmed when confirmed, and an empty
        // value is still sent.
        final EditText phoneEdit = new EditText(context);
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        phoneEdit.setHint("店员手机号");
        new AlertDialog.Builder(context).setTitle("添加店员").setView(phoneEdit)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The clerk is created with the role CLERK for the shop selected at the
                        // moment of confirming.
                        api.createClerkForShop(phoneEdit.getText().toString().trim(), shop.getShopNum(), "CLERK",
                                new Callback<ClerkShopInfo>() {
                                    @Override
                                    void onData(ClerkShopInfo data) {
                                        // Adds the returned clerk to the visible list without
                                        // reloading it.
                                        view.addClerk(data);
                                    }
                                });
                    }
                }).show();
    }

    @Override
    public void onClerkClick(ClerkShopInfo item, int position) {
        // Only toasts name, phone and type; nothing is requested.
        view.toast(item.getName() + "  " + item.getPhoneNum() + "  " + item.getTypeValue());
    }

    @Override
    public void onClerkOperate(final String loginId, final int position) {
        ConfirmDialog dialog = new ConfirmDialog(context, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Removal runs only after confirmation, against the shop selected at that moment.
                api.removeClerk(loginId, shop.getShopNum(), new Callback<String>() {
                    @Override
                    void onData(String data) {
                        // Removes the row at the position captured when the action was tapped,
                        // without reloading the list.
                        view.removeClerk(position);
                    }
                });
            }
        });
        dialog.setMessage("确定删除此店员吗？");
        dialog.show();
    }

    /** Loading dialog around the request; a failure or an error answer is toasted. */
    abstract class Callback<T> extends ApiCallback<T> {
        /**
         * Receives the data of a successful answer, and only while the view is still attached.
         */
        abstract void onData(T data);

        @Override
        public void onStart(Request request) {
            view.showLoadingDialog("");
        }

        @Override
        public void onFinish() {
            // onFinish can run after destroy, so the view is checked first.
            if (view != null) {
                view.hideLoadingDialog();
            }
        }

        @Override
        public void onFailure(Request request, Exception e) {
            if (view != null) {
                view.toast(e.getMessage());
            }
        }

        @Override
        public void onSuccess(Object object) {
            // Unchecked cast: the client hands back its parsed ApiResponse as an Object.
            ApiResponse<T> response = (ApiResponse<T>) object;
            if (view == null) {
                return;
            }
            // An error answer has its message toasted instead of calling onData.
            if (response.isSuccess()) {
                onData(response.getData());
            } else {
                view.toast(response.getErrorMessage());
            }
        }
    }
}
