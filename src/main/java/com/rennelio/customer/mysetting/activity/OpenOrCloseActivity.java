/*
 * Checks with the server whether a machine can take part in the notification action, and only if
 * it can, offers a button that sends the actual request. onCreate reads the machine number from
 * the launching intent, binds the views and immediately calls requestValidation, which asks
 * MachinesInfo with the "validate" type. The answer decides whether the button is shown and what
 * it says. A tap on that button repeats the call with the "request" type for the same machine
 * number and closes the screen after a successful reply. Both calls share the loading dialog,
 * which is dismissed in each callback's onComplete rather than in the success or error branches.
 */
package com.rennelio.customer.mysetting.activity;

import okhttp3.Request;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.LoadingDialog;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.mysetting.bean.MachinesInfo;
import com.rennelio.customer.domain.ScanInfo;

//这里添加了网络前置的验证，才能下一步
public class OpenOrCloseActivity extends DlbBaseActivity implements View.OnClickListener {
    private String machNumber;

    TextView infoText, serialNumView;

    Button openButton;

    /**
     * These are the two operation types passed to scanRelateRequset. Validation must succeed
     * before the request type is offered through the button.
     */
    private String validateType = "validate";
    private String requestType = "request";

    /**
     * 加载框
     */
    LoadingDialog helper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitu_openorclose);
        helper = new LoadingDialog(this);
        setTitleAndReturnRight("通知管理");
        machNumber = getIntent().getStringExtra("machNumber");
        infoText = findViewById(R.id.tv_tent_card);
        openButton = findViewById(R.id.bt_infrom_open);
        serialNumView = findViewById(R.id.tv_infrom_macnum);
        setOnClickListener(this, openButton);
        // Validation starts at creation, so the button's visibility and text come from the server
        // reply, not from the layout.
        requestValidation();
    }

    private void requestValidation() {
        MachinesInfo machines = new MachinesInfo(this,machNumber,helper);
        machines.scanRelateRequset(validateType, new ApiCallback<ScanInfo>() {
            @Override
            public void onSuccess(Object data) {
               // The callback's data arrives as an ApiResponse whose payload is a ScanInfo. On
               // success, the serial number and the server-supplied tip become the label and the
               // button text. On failure, the server's error message replaces the label and the
               // button is hidden, so no request can be sent.
               ApiResponse result = (ApiResponse) data;
               if(result.isSuccess()){
                   infoText.setText("台牌机具号");
                   openButton.setVisibility(View.VISIBLE);
                   ScanInfo  machinesInfo = (ScanInfo)result.getData();
                   serialNumView.setText(machinesInfo.serialNum);
                   openButton.setText(machinesInfo.tip);
               }else{
                   infoText.setText(result.getErrorMessage());
                   openButton.setVisibility(View.INVISIBLE);
               }
            }

            @Override
            public void onComplete() {
                helper.dismissLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                // A network error also hides the button and leaves only the retry message.
                infoText.setText("网络异常，请稍后重试");
                openButton.setVisibility(View.INVISIBLE);
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_infrom_open:
                MachinesInfo machines = new MachinesInfo(this,machNumber,helper);
                machines.scanRelateRequset(requestType, new ApiCallback<ScanInfo>() {
                    @Override
                    public void onSuccess(Object data) {
                        ApiResponse result = (ApiResponse) data;
                        // Only a successful reply shows the returned tip and closes the screen. A
                        // non-success reply leaves the screen unchanged, with the button still
                        // available.
                        if(result.isSuccess()){
                            ScanInfo obtainInfo = (ScanInfo) result.getData();
                            Toast.makeText(OpenOrCloseActivity.this,obtainInfo.tip,Toast.LENGTH_SHORT).show();
                            OpenOrCloseActivity.this.finish();
                        }
                    }
                    @Override
                    public void onComplete() {
                        helper.dismissLoading();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        Log.d("shs", "onError");
                        Toast.makeText(OpenOrCloseActivity.this,"网络异常，请稍后重试",Toast.LENGTH_SHORT).show();
                    }
                });
                break;
        }
    }

}
