/*
 * Loads FAQ content through FaqApi for one of two views. The constructor used decides whether
 * faqListView (the tree) or faqDetailView (a single entry) is set, and the other field stays null.
 * loadFaqTree therefore needs a presenter built with a FaqTreeView, and loadFaq one built with a
 * FaqView; otherwise the callbacks reach a null view. Both methods show progress on start, hide it
 * on finish and toast the exception message on error.
 */
package com.rennelio.customer.mysetting.staff;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.mysetting.bean.FAQTreeVO;
import com.rennelio.customer.mysetting.bean.FAQVO;
import com.rennelio.customer.mysetting.api.FaqApi;
import com.rennelio.customer.mysetting.view.FaqTreeView;
import com.rennelio.customer.mysetting.view.FaqView;

public class FaqPresenter {
    FaqApi model;

    FaqTreeView faqListView;
    FaqView faqDetailView;

    public FaqPresenter(FaqTreeView view){
        model = new FaqApi();
        this.faqListView = view;
    }

    public FaqPresenter(FaqView view){
        model = new FaqApi();
        this.faqDetailView = view;
    }

    public void loadFaqTree(){
        model.listFaqs(new ApiCallback<FAQTreeVO>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                faqListView.showProgress("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                faqListView.hideProgress();
            }

            @Override
            public void onError(Request request, Exception e) {
                faqListView.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                ApiResponse<FAQTreeVO> response = (ApiResponse<FAQTreeVO>) obj;
                if(response.isSuccess()) {
                    FAQTreeVO vo = response.getData();
                    // A successful response without data is ignored: the view gets neither a
                    // callback nor a toast.
                    if(vo != null) {
                        faqListView.onFaqTreeLoaded(vo.faqTree);
                    }
                } else {
                    faqListView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * code names the FAQ entry and is passed unchanged to getFaqDetail; the result goes to
     * onFaqLoaded.
     */
    public void loadFaq(String code) {
        model.getFaqDetail(code, new ApiCallback<FAQVO>() {
            @Override
            public void onStart(Request request) {
                super.onStart(request);
                faqDetailView.showProgress("");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                faqDetailView.hideProgress();
            }

            @Override
            public void onError(Request request, Exception e) {
                faqDetailView.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                ApiResponse<FAQVO> response = (ApiResponse<FAQVO>) obj;
                if(response.isSuccess()) {
                    FAQVO faqvo = response.getData();
                    // Same rule as the tree: null data on success leaves the detail view
                    // untouched.
                    if(faqvo != null) {
                        faqDetailView.onFaqLoaded(faqvo);
                    }
                } else {
                    faqDetailView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }


}
