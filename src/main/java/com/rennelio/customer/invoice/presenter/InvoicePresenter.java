/*
 * Forwards invoice requests to an InvoiceRepository and turns each asynchronous ApiResponse into
 * calls on a view. Submitting reports to an InvoiceApplyView and loading details reports to an
 * InvoiceCallback. Each constructor fills only one of the two, so a presenter serves just the
 * method that matches how it was built.
 */
package com.rennelio.customer.invoice.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.invoice.model.InvoiceRepository;
import com.rennelio.customer.invoice.bean.InvoiceApplyVO;
import com.rennelio.customer.invoice.view.InvoiceApplyView;
import com.rennelio.customer.invoice.view.InvoiceCallback;

public class InvoicePresenter {
    InvoiceApplyView applyView;
    InvoiceRepository repository;
    InvoiceCallback callback;

    public InvoicePresenter(InvoiceApplyView applyView){
        this.applyView=applyView;
        repository=new InvoiceRepository();
    }

    public InvoicePresenter(InvoiceCallback callback){
        this.callback=callback;
        repository=new InvoiceRepository();
    }

    /**
     * Needs the InvoiceApplyView constructor. Progress is hidden on both a network failure and any
     * server answer. A failure shows the exception message, and a server answer shows either
     * success or its error message.
     */
    public void submit(String params){
        repository.submitInvoice(params,new ApiCallback<String>(){

            @Override
            public void onFailure(Request request, Exception e) {
                applyView.showToastInfo(e.getMessage());
                applyView.hideProgress();
            }

            @Override
            public void onSuccess(Object response) {
                applyView.hideProgress();
                // The response arrives as Object and is cast to the ApiResponse type that matches
                // the callback's type parameter.
                ApiResponse<String> r=(ApiResponse<String>)response;
                if(r.isSuccess()){
                    applyView.onApplySuccess();
                }else{
                    applyView.showToastInfo(r.getErrorMessage());
                }
            }
        });
    }

    /**
     * Needs the InvoiceCallback constructor. Unlike submit, it touches no progress indicator, and
     * it hands the decoded InvoiceApplyVO to the callback only when the server reports success.
     */
    public void loadDetail(String project){
        repository.getInvoiceDetail(project,new ApiCallback<InvoiceApplyVO>(){

            @Override
            public void onFailure(Request request, Exception e) {
                callback.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object response) {
                ApiResponse<InvoiceApplyVO> r=(ApiResponse<InvoiceApplyVO>)response;
                if(r.isSuccess()){
                    InvoiceApplyVO data=r.getData();
                    callback.invoiceDetail(data);
                }else{
                    callback.showToastInfo(r.getErrorMessage());
                }
            }
        });
    }
}
