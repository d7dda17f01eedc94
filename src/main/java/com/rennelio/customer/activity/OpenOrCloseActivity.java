/*
 * Shows the notification state of one device and lets the user switch it with one button. The
 * device number arrives in the "machNumber" intent extra. On creation, a PaymentPushRequest of
 * type "validate" fills the label, the serial-number view and the button text. Tapping the button
 * sends the same request with type "request", and a successful answer shows its tip and closes the
 * screen. Both requests report completion to OpenStatePresenter through onFinish.
 */
package com.rennelio.customer.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import b.z;

import com.rennelio.customer.R;
import com.rennelio.customer.dialog.OpenStatePresenter;
import com.rennelio.customer.domain.Succeedtwodimension;
import com.rennelio.customer.network.ApiResponse;
import com.rennelio.customer.network.callback.ApiCallback;
import com.rennelio.customer.paymentpush.PaymentPushRequest;

public class OpenOrCloseActivity extends DlbBaseActivity implements View.OnClickListener{

    OpenStatePresenter pushPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activitu_openorclose);
        pushPresenter = new OpenStatePresenter(this);
        // machNumber must be read before requestStatus, which passes it to both requests.
        machNumber = getIntent().getStringExtra("machNumber");
        TextView txtTitleBack = (TextView) findViewById(R.id.title_iv_left);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        TextView txtTitle = (TextView) findViewById(R.id.title_text_center);
        txtTitle.setText("通知管理");
        // requestStatus also looks up openButton, so it must run before setClickListeners receives
        // openButton; otherwise null would be passed.
        requestStatus();
        setClickListeners(this, txtTitleBack, openButton);
    }

    private void requestStatus() {
        labelView = (TextView) findViewById(R.id.tv_tent_card);
        openButton = (Button) findViewById(R.id.bt_infrom_open);
        serialNumView = (TextView) findViewById(R.id.tv_infrom_macnum);

        PaymentPushRequest pushRequest =
                new PaymentPushRequest(this, machNumber, pushPresenter);
        // The validate request decides the screen. On success the button shows with the returned
        // tip. On an error or an unsuccessful response the button is hidden and the label shows
        // the failure text.
        pushRequest.send(validateType, new ApiCallback<Succeedtwodimension>() {
            @Override
            public void onFinish() {
                pushPresenter.onRequestFinish();
            }

            @Override
            public void onError(z request, Exception exception) {
                labelView.setText("请求失败，请稍后重试");
                openButton.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onResponse(Object res) {
                // The callback hands over a plain Object, which is cast here to ApiResponse of
                // Succeedtwodimension.
                final ApiResponse<Succeedtwodimension> response = (ApiResponse<Succeedtwodimension>) res;
                if (response.isSuccess()) {
                    labelView.setText("台牌机具号");
                    openButton.setVisibility(View.VISIBLE);
                    Succeedtwodimension notification = response.getData();
                    // serialNum fills the device-number view, and tip becomes the button's
                    // caption.
                    serialNumView.setText(notification.serialNum);
                    openButton.setText(notification.tip);
                } else {
                    labelView.setText(response.getMessage());
                    openButton.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * These fields hold the views found in requestStatus and the two request types sent with
     * PaymentPushRequest.
     */
    private String machNumber;
    TextView labelView;
    Button openButton;
    TextView serialNumView;
    /**
     * Sent on creation to query the current state.
     */
    private String validateType = "validate";
    /**
     * Sent when the button is tapped.
     */
    private String requestType = "request";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_infrom_open:
                PaymentPushRequest pushRequest =
                        new PaymentPushRequest(this, machNumber, pushPresenter);
                pushRequest.send(requestType, new ApiCallback<Succeedtwodimension>() {
                    @Override
                    public void onFinish() {
                        pushPresenter.onRequestFinish();
                    }

                    @Override
                    public void onError(z request, Exception exception) {
                        Log.d("shs","onError");
                        Toast.makeText(OpenOrCloseActivity.this, "请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Object res) {
                        final ApiResponse<Succeedtwodimension> response = (ApiResponse<Succeedtwodimension>) res;
                        // Only a successful response closes the screen. An unsuccessful one leaves
                        // it as it is, with no message.
                        if (response.isSuccess()) {
                            Succeedtwodimension resp = response.getData();
                            // The returned tip is shown as a toast before the screen finishes.
                            Toast.makeText(OpenOrCloseActivity.this,resp.tip,Toast.LENGTH_SHORT).show();
                            OpenOrCloseActivity.this.finish();
                        }
                    }
                });
                break;
            case R.id.title_iv_left:
                finish();
                break;
        }
    }
}
