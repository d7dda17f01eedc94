/*
 * Drives a card-sales screen through one CardNameView. Each load method shows progress, then calls
 * CardIsOffApi asynchronously. Its callback hides progress and either hands the unwrapped
 * ApiResponse data to the view or toasts the server's error message. loadCardNames supplies the
 * lists of card kinds and shops, and loadCardSellDetail fetches one report for the ids and dates
 * it is given.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.CardIsOffApi;
import com.rennelio.customer.rouleau.domain.CardNameInfo;
import com.rennelio.customer.rouleau.domain.DetailedCardSellInfo;
import com.rennelio.customer.rouleau.view.CardNameView;

import java.util.ArrayList;

public class CardSellPresenter {

	/**
	 * Receives every progress, toast and result call from both requests, and is set once by the
	 * constructor.
	 */
	CardNameView cardNameView;
	CardIsOffApi cardModel;
	public CardSellPresenter(CardNameView cardNameView) {
		this.cardNameView = cardNameView;
		cardModel = new CardIsOffApi();
	}


	/**
	 * Progress is shown before the request starts and both callbacks hide it, but onError shows no
	 * toast.
	 */
	public void loadCardNames(String deliverId) {
		cardNameView.showProgress("");
		cardModel.getCardNames(deliverId, new ApiCallback<CardNameInfo>() {
			@Override
			public void onError(Request request, Exception e) {
				cardNameView.hideProgress();
			}

			@Override
			public void onSuccess(Object response) {
				cardNameView.hideProgress();
				ApiResponse apiResponse = (ApiResponse) response;
				if (apiResponse.isSuccess()){
					CardNameInfo data = (CardNameInfo) apiResponse.getData();
					// A successful response with no data still calls showCardNames, with null for
					// both lists, so the view must accept nulls.
					if (data == null){
						cardNameView.showCardNames(null, null);
					}else {
						// A null kind list is replaced with an empty one so the extra entry below
						// can always be inserted.
						if(data.cardKindList ==null){
							data.cardKindList = new ArrayList<CardNameInfo.CardKindList>();
						}
						// The enclosing CardNameInfo is built only to construct the inner
						// CardKindList and is not used otherwise.
						CardNameInfo cardNameInfo = new CardNameInfo();
						CardNameInfo.CardKindList cardKindList = cardNameInfo.new
								CardKindList();
						cardKindList.cardKindId = "";
						cardKindList.name = "全部";
						// The entry has an empty cardKindId and a fixed label and is inserted at
						// index 0. For example, server kinds [A, B] become [extra, A, B].
						data.cardKindList.add(0, cardKindList);
						cardNameView.showCardNames(data.cardKindList, data.shopInfoList);
					}
				}else {
					cardNameView.showToastInfo(apiResponse.getErrorMessage());
				}
			}
		});
	}

	public void loadCardSellDetail(String deliverId, String startDate, String endDate,
								   String cardId, String cardKindId, String shopId) {
		cardNameView.showProgress("");
		cardModel.getCardSellDetail(deliverId, startDate, endDate, cardId, cardKindId, shopId, new ApiCallback<DetailedCardSellInfo>() {
			@Override
			public void onError(Request request, Exception e) {
				cardNameView.showToastInfo("查询失败");
				cardNameView.hideProgress();
			}

			@Override
			public void onSuccess(Object response) {
				ApiResponse apiResponse = (ApiResponse) response;
				cardNameView.hideProgress();
				if(apiResponse.isSuccess()){
					DetailedCardSellInfo data = (DetailedCardSellInfo) apiResponse.getData();
					// Null data ends in a toast, so showCardSellDetail is never given null.
					if (data == null){
						cardNameView.showToastInfo("暂无数据");
					}else {
						cardNameView.showCardSellDetail(data);
					}
				}else {
					cardNameView.showToastInfo(apiResponse.getErrorMessage());
				}
			}
		});
	}
}
