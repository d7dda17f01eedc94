/*
 * Sends shelve and card-kind requests through CardIsOffApi for the CardShelfView interface and
 * reports back to one of two views. Each constructor sets exactly one of downView or upView and
 * leaves the other null. Error paths pick their target by checking upView for null, while success
 * paths choose by the shelfStatus or shelfType string instead. Nothing here shows progress; the
 * callbacks only hide it.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.CardIsOffApi;
import com.rennelio.customer.rouleau.domain.CardKindInfo;
import com.rennelio.customer.rouleau.view.BumpListPanelView;
import com.rennelio.customer.rouleau.view.BumpListView;
import com.rennelio.customer.rouleau.view.CardShelfView;

public class CardShelfPresenter implements CardShelfView {

	private CardIsOffApi shelfModel;
	/**
	 * Set only by the BumpListPanelView constructor and null otherwise.
	 */
	private BumpListPanelView downView;
	/**
	 * Set only by the BumpListView constructor and null otherwise.
	 */
	private BumpListView upView;

	public CardShelfPresenter(BumpListPanelView downView) {
		this.downView = downView;
		shelfModel = new CardIsOffApi();
	}

	public CardShelfPresenter(BumpListView upView) {
		this.upView = upView;
		shelfModel = new CardIsOffApi();
	}

	@Override
	public void shelveCard(String cardKindId, String status,final String shelfStatus) {
		shelfModel.shelve(cardKindId, status, shelfStatus,
				new ApiCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						if(upView != null) {
							upView.hideProgress();
							upView.showToastInfo("上架失败");
						} else {
							downView.hideProgress();
							downView.showToastInfo("下架失败");
						}
					}

					@Override
					public void onSuccess(Object response) {
						ApiResponse apiResponse = (ApiResponse) response;
						if (apiResponse.isSuccess()) {
							// Only the exact string DOWN routes to downView.refreshAfterOpenCard.
							// Any other value, null included, goes to upView.refresh.
							if("DOWN".equals(shelfStatus)) {
								downView.refreshAfterOpenCard();
								downView.hideProgress();
							} else {
								upView.refresh();
								upView.hideProgress();
							}
						} else {
							if(upView != null) {
								upView.hideProgress();
								upView.showToastInfo("上架失败");
							} else {
								downView.hideProgress();
								downView.showToastInfo("下架失败");
							}
						}
					}
				});
	}

	@Override
	public void loadCardKinds(String deliverId, final String shelfType) {
		shelfModel.getCardKinds(deliverId, shelfType, new ApiCallback<CardKindInfo>() {
			@Override
			public void onError(Request request, Exception e) {
				if(upView != null) {
					upView.hideProgress();
				} else {
					downView.hideProgress();
				}
			}

			@Override
			public void onSuccess(Object response) {
				ApiResponse apiResponse = (ApiResponse) response;
				if (apiResponse.isSuccess()) {
					CardKindInfo cardKindInfo = (CardKindInfo) apiResponse.getData();
					// The target is chosen by shelfType: UP sends the kinds to downView, and any
					// other value sends them to upView.
					if("UP".equals(shelfType)){
						downView.showCardKinds(cardKindInfo.cardKindList);
						downView.hideProgress();

					}else {
						upView.showCardKinds(cardKindInfo.cardKindList);
						upView.hideProgress();
					}

				} else {
					if(upView != null) {
						upView.showToastInfo("上架失败");
						upView.hideProgress();
					} else {
						downView.showToastInfo("下架失败");
						downView.hideProgress();
					}
				}
			}
		});
	}
}
