/*
 * Connects the certification screens to CertificationApi: each public method issues one request
 * and routes its outcome to a view callback, as data to show, a toast with the error text, or
 * progress and submit signals. Each of the two constructors sets only one of the two view fields
 * and leaves the other null. loadCompletionTypes and loadCompletionInfo need an instance built
 * with a CompletionTypeCallback, and the remaining methods need one built with a
 * CompletionCallback. Successful attachment uploads and updates are also announced on the default
 * EventBus before the view receives the attachment.
 */
package com.rennelio.customer.certification.presenter;

import okhttp3.Request;

import com.rennelio.customer.certification.api.CertificationApi;
import com.rennelio.customer.certification.bean.AttachVO;
import com.rennelio.customer.certification.bean.CompletionInfo;
import com.rennelio.customer.certification.bean.CompletionTypeVO;
import com.rennelio.customer.certification.bean.EventUpload;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;

import org.greenrobot.eventbus.EventBus;

public class CertificationPresenter {
    CertificationApi api;
    com.rennelio.customer.certification.completion.CompletionTypeCallback completionView;
    com.rennelio.customer.certification.completion.CompletionCallback uploadView;

    public CertificationPresenter(com.rennelio.customer.certification.completion.CompletionTypeCallback type) {
        this.completionView=type;
        this.api=new CertificationApi();
    }

    public CertificationPresenter(com.rennelio.customer.certification.completion.CompletionCallback upload) {
        this.uploadView=upload;
        this.api=new CertificationApi();
    }

    public void loadCompletionTypes(String customerNum) {
        // Transport failures show ex.toString(), which includes the exception class, while a
        // server reply whose isSuccess is false shows its error message instead of the data.
        this.api.getCompletionType(customerNum, new ApiCallback<CompletionTypeVO>() {
            @Override
            public void onFailure(Request request, Exception ex) {
                completionView.showToastInfo(ex.toString());
            }

            @Override
            public void onSuccess(Object responseEntity) {
                // The callback receives the parsed result as Object; this cast assumes it was
                // parsed as an ApiResponse of the callback's type argument, here CompletionTypeVO.
                ApiResponse<CompletionTypeVO> response =(ApiResponse<CompletionTypeVO>) responseEntity;
                if(response.isSuccess()){
                    CompletionTypeVO completionType=response.getData();
                    completionView.showType(completionType);
                }else{
                    completionView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    public void loadCompletionInfo(String customerNum) {
        this.api.getCompletionInfo(customerNum, new ApiCallback<CompletionInfo>() {
            @Override
            public void onFailure(Request request, Exception ex) {
                completionView.showToastInfo(ex.toString());
            }

            @Override
            public void onSuccess(Object responseEntity) {
                ApiResponse<CompletionInfo> response = (ApiResponse<CompletionInfo>) responseEntity;
                if (response.isSuccess()) {
                    CompletionInfo completionInfo = response.getData();
                    completionView.showInfo(completionInfo);
                } else {
                    completionView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Same request as loadCompletionInfo, but the result goes to the upload view, so a presenter
     * built for either screen can load the info through its own callback.
     */
    public void loadCompletionInfoForUpload(String customerNum) {
        this.api.getCompletionInfo(customerNum, new ApiCallback<CompletionInfo>() {
            @Override
            public void onFailure(Request request, Exception ex) {
                uploadView.showToastInfo(ex.toString());
            }

            @Override
            public void onSuccess(Object responseEntity) {
                ApiResponse<CompletionInfo> response = (ApiResponse<CompletionInfo>) responseEntity;
                if (response.isSuccess()) {
                    CompletionInfo completionInfo = response.getData();
                    uploadView.showInfo(completionInfo);
                } else {
                    uploadView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }


    public void saveCompletionInfo(String certificateCode, String customerNum, String organizationCode, String taxCertification, String accountOpenLicense,String licenseId,final String name) {
        // When the presenter was built for the type view, uploadView is null and the call does
        // nothing: no request is sent and no message is shown.
        if(uploadView!=null) {
            // A null customerNum stops here with a toast; an empty string is not caught and is
            // sent to the server.
            if(customerNum==null) {
                uploadView.showToastInfo("数据异常");
            }else {

                this.api.saveCompletionInfo(certificateCode, customerNum, organizationCode, taxCertification, accountOpenLicense, licenseId, new ApiCallback<String>() {
                    @Override
                    public void onFinish() {
                        uploadView.hideProgress();
                    }

                    @Override
                    public void onStart(Request request) {
                        uploadView.showProgress("");
                    }

                    @Override
                    public void onFailure(Request request, Exception ex) {
                        // Upload-side failures show ex.getMessage(), which can be null for an
                        // exception created without a message.
                        uploadView.showToastInfo(ex.getMessage());
                    }

                    @Override
                    public void onSuccess(Object responseEntity) {
                        ApiResponse<String> response = (ApiResponse<String>) responseEntity;
                        if (response.isSuccess()) {
                            // On success no data is read from the response; the view's submit step
                            // is the only follow-up.
                            uploadView.submit();
                        } else {
                            uploadView.showToastInfo(response.getErrorMessage());
                        }
                    }
                });
            }
        }
    }

    public void uploadAttach(String customerNum, String imageType, String imageName) {
        this.api.uploadAttach(customerNum, imageType, imageName, new ApiCallback<AttachVO>() {
            @Override
            public void onFinish() {
                uploadView.hideProgress();
            }

            @Override
            public void onStart(Request request) {
                // Unlike save and update, the upload progress is shown as cancelable.
                uploadView.showCancelableProgress("");
            }

            @Override
            public void onFailure(Request request, Exception ex) {
                uploadView.showToastInfo(ex.getMessage());
            }

            @Override
            public void onSuccess(Object responseEntity) {
                ApiResponse<AttachVO> response = (ApiResponse<AttachVO>) responseEntity;
                if (response.isSuccess()) {
                    // getData is used without a null check, so a success reply must carry an
                    // attachment.
                    AttachVO attachVO = response.getData();
                    // The attachment is labelled with the view's pending type as it is when the response
                    // arrives, not when the request was made.
                    attachVO.setType(uploadView.getPendingType());
                    //发送上传事件
                    EventUpload eventUpload = new EventUpload(true);
                    // Subscribers are sent EventUpload(true) before the view's uploadAttach is
                    // called with the labelled attachment.
                    EventBus.getDefault().post(eventUpload);
                    uploadView.uploadAttach(attachVO);
                } else {
                    uploadView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Success handling matches uploadAttach, including the upload event and the type label. Only
     * the endpoint, the extra imageNum and the non-cancelable progress differ.
     */
    public void updateAttach(String customerNum, String imageType, String imageName, String imageNum) {
        this.api.updateAttach(customerNum, imageType, imageName, imageNum, new ApiCallback<AttachVO>() {
            @Override
            public void onFinish() {
                uploadView.hideProgress();
            }

            @Override
            public void onStart(Request request) {
                uploadView.showProgress("");
            }

            @Override
            public void onFailure(Request request, Exception ex) {
                uploadView.showToastInfo(ex.getMessage());
            }

            @Override
            public void onSuccess(Object responseEntity) {
                ApiResponse<AttachVO> response = (ApiResponse<AttachVO>) responseEntity;
                if (response.isSuccess()) {
                    AttachVO attachVO = response.getData();
                    attachVO.setType(uploadView.getPendingType());
                    //发送上传事件
                    EventUpload eventUpload = new EventUpload(true);
                    EventBus.getDefault().post(eventUpload);
                    uploadView.uploadAttach(attachVO);
                } else {
                    uploadView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
