/*
 * Loads shops page by page through ShopPageApi. The first page replaces the shown list and later
 * pages are appended. Progress follows the callback's start and finish stages, and errors are
 * toasted.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import android.content.Context;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.api.ShopPageApi;
import com.rennelio.customer.home.bean.ShopListItemVO;
import com.rennelio.customer.home.bean.ShopListVO;
import com.rennelio.customer.home.view.ShopListView;

import java.util.List;

public class ShopListPresenter {
    ShopListView view;

    private final ShopPageApi api;

    public ShopListPresenter(ShopListView view) {
        this.view = view;
        api = new ShopPageApi();
    }


    /**
     * pageNum is final so the callback can read it; only page 1 resets the list, so callers count
     * pages from 1, and perageSize is forwarded as the page size.
     */
    public void loadShopList(final String search, final int pageNum, final int perageSize, Context context) {
        api.queryShopPage(search, pageNum, perageSize, new ApiCallback<ShopListVO>() {
            @Override
            public void onStart(Request call) {
                view.showProgress("");
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onError(Request call, Exception e) {
                view.showToastInfo(e.getMessage());
            }


            @Override
            public void onResponse(Object s) {
                ApiResponse rp = (ApiResponse) s;
                if (rp.isSuccess()) {
                    ShopListVO vo = (ShopListVO) rp.getData();
                    List<ShopListItemVO> items = vo.getShoplist();

                    // For example pageNum 1 shows the items as a new list, while pageNum 3 adds
                    // them after those already shown.
                    if (pageNum == 1) {
                        view.showShopList(items);
                    } else {
                        view.appendShopList(items);
                    }
                } else {
                    view.showToastInfo(rp.getErrorMessage());

                }
            }
        });
    }
}
