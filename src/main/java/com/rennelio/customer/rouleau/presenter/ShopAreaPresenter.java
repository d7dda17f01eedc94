/*
 * Backs a shop opening flow: it checks the chosen industry, province and shops, asks the server
 * which shops are valid, loads fee, province and city data, and submits a new shop's details. The
 * ShopAreaView constructor fills view, api and shopApi, while the ShopAreaPanelView constructor
 * fills only panelView and api. Because of this, validateShopArea, submitValidShops, loadProvinces
 * and loadCities need the first constructor, and loadFee and submitShopInfo need the second. Every
 * network call shows progress first and hides it in both callbacks.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.rouleau.domain.CardCityInfo;
import com.rennelio.customer.rouleau.domain.FeeVO;
import com.rennelio.customer.rouleau.domain.ProviceInfo;
import com.rennelio.customer.rouleau.domain.ValidVO;
import com.rennelio.customer.rouleau.api.ShopApi;
import com.rennelio.customer.rouleau.api.ShopFeeApi;
import com.rennelio.customer.rouleau.view.ShopAreaPanelView;
import com.rennelio.customer.rouleau.view.ShopAreaView;

import java.util.List;

public class ShopAreaPresenter {
    ShopAreaView view;
    ShopAreaPanelView panelView;
    ShopApi api;
    /**
     * Created only by the ShopAreaView constructor, and submitValidShops is its sole user.
     */
    ShopFeeApi shopApi;

    public ShopAreaPresenter(ShopAreaView v) {
        this.view = v;
        shopApi = new ShopFeeApi();
        if (api == null) {
            api = new ShopApi();
        }
    }

    public ShopAreaPresenter(ShopAreaPanelView v) {
        this.panelView = v;
        if (api == null) {
            api = new ShopApi();
        }
    }

    // Returns true (after showing a hint) when a required selection is missing
    public boolean validateShopArea(String industry, String province, List<ShopInfo> shopList) {
        if ("".equals(industry)) {
            view.showToastInfo("请选择所属行业");
        } else if ("".equals(province)) {
            view.showToastInfo("请选择所属省市");
        } else if (shopList.size() == 0) {
            view.showToastInfo("请选择需要开通的店铺");
        } else {
            return false;
        }
        return true;
    }

    /**
     * Only the industry is sent. shopList is final so the callback can hand it unchanged to
     * showValidShops alongside the server's ValidVO.
     */
    public void submitValidShops(final String industry, final List<ShopInfo> shopList) {
        view.showProgress("");
        shopApi.checkValidShops(industry, new ApiCallback<ValidVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.hideProgress();
                // Network failures show a fixed message instead of the exception text.
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object resp) {
                view.hideProgress();
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    ValidVO validVO = (ValidVO) response.getData();
                    view.showValidShops(validVO, shopList);

                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }


    /**
     * The fee lookup goes through api, not shopApi, and reports to panelView.
     */
    public void loadFee(String industry) {
        panelView.showProgress("");
        api.getFee(industry, new ApiCallback<FeeVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                panelView.hideProgress();
                panelView.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object pojo) {
                panelView.hideProgress();
                ApiResponse response = (ApiResponse) pojo;
                if (response.isSuccess()) {
                    FeeVO fee = (FeeVO) response.getData();
                    panelView.showFee(fee);

                } else {
                    panelView.showToastInfo(response.getErrorMessage());

                }
            }
        });
    }

    /**
     * An empty province list on success hides progress and shows nothing. The data and its
     * provinceList are read without null checks, so both must be present on success.
     */
    public void loadProvinces() {
        view.showProgress("");
        api.getProvinces(new ApiCallback<CardCityInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object pojo) {
                view.hideProgress();
                ApiResponse response = (ApiResponse) pojo;
                if (response.isSuccess()) {
                    CardCityInfo cityInfo = (CardCityInfo) response.getData();
                    if (cityInfo.provinceList.size() > 0) {
                        view.showProvinces(cityInfo.provinceList);
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Follows the same pattern as loadProvinces, for the cities of the given province.
     */
    public void loadCities(String province) {
        view.showProgress("");
        api.getCities(province, new ApiCallback<ProviceInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object pojo) {
                view.hideProgress();
                ApiResponse response = (ApiResponse) pojo;
                if (response.isSuccess()) {
                    ProviceInfo provinceInfo = (ProviceInfo) response.getData();
                    if (provinceInfo.cityList.size() > 0) {
                        view.showCities(provinceInfo.cityList);
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * All nine values are passed straight to submitShop in the same order, with no checks here.
     * Success only calls onShopSubmitted, and the response data is not read.
     */
    public void submitShopInfo(String codeVal, String provinceVal, String cityVal, String districtVal, String address, String shopName, String userName, String mobile, String email) {
        panelView.showProgress("");
        api.submitShop(codeVal, provinceVal, cityVal, districtVal, address, shopName, userName, mobile, email, new ApiCallback<String>() {
            @Override
            public void onFailure(Request request, Exception e) {
                panelView.hideProgress();
                panelView.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object pojo) {
                panelView.hideProgress();
                ApiResponse response = (ApiResponse) pojo;
                if (response.isSuccess()) {
                    panelView.onShopSubmitted();

                } else {
                    // The maintenance message gets a hint to log in again
                    panelView.showToastInfo("系统维护中".equals(response.getErrorMessage()) ? "系统维护中,请重新登录再试一试" : response.getErrorMessage());

                }
            }
        });
    }
}
