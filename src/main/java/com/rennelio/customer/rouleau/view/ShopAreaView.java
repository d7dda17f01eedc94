/*
 * Shows valid shops together with a ValidVO, and province and city choices as plain string lists,
 * plus ProgressView handling.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.rouleau.domain.ValidVO;

import java.util.List;

public interface ShopAreaView extends ProgressView {
    void showValidShops(ValidVO validVO, List<ShopInfo> shopList);

    void showProvinces(List<String> provinces);

    void showCities(List<String> cities);
}
