/*
 * Shows the order being refunded and, when confirm is tapped, posts one refund form request for
 * it. The order object, the order code and the make-order id all come from the starting Intent.
 * The amount refunded is always the order's paid price, so no partial refund is offered. Progress
 * shows while the request runs, and on success the screen announces the refund on the EventBus
 * before it closes.
 */
package com.rennelio.customer.ivcvc.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.ivcvc.bean.CompletedOrderMainListVO;
import com.rennelio.customer.ivcvc.bean.EventBusBean;

import org.greenrobot.eventbus.EventBus;

import okhttp3.Request;

/**
 * Refund of one self-order order (extras "CompletedOrderMainListVO", "code", "id"); a refund done
 * posts EventBusBean.six, so the order list reloads, and closes the screen.
 */
public class IvcvcOrderRefundActivity extends DlbBaseActivity implements View.OnClickListener {
    private CompletedOrderMainListVO.List order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ivcvc_order_refund);
        setTitleAndReturnRight("订单退款");
        // This extra must be present, because the next line and onClick both read from the order.
        order = (CompletedOrderMainListVO.List) getIntent().getSerializableExtra("CompletedOrderMainListVO");
        ((TextView) findViewById(R.id.ivcvc_refund_order)).setText(String.format("订单号：%s\n取餐号：%s\n实付：￥%s",
                getIntent().getStringExtra("code"), order.getTakeNumber(), order.getRealPrice()));
        setOnClickListener(this, findViewById(R.id.ivcvc_refund_confirm));
    }

    @Override
    public void onClick(View v) {
        // Only the confirm button is registered with this listener, so this guard matters only if
        // another view is given it.
        if (v.getId() != R.id.ivcvc_refund_confirm) {
            return;
        }
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/ivcvc/order/refund")
                .tag("/ivcvc/order/refund")
                .addParam("orderCode", getIntent().getStringExtra("code"))
                .addParam("makeOrdersID", getIntent().getStringExtra("id"))
                .addParam("refundMoney", order.getRealPrice())
                .build().execute(new ApiCallback<String>() {
                    @Override
                    public void onStart(Request request) {
                        showProgress("");
                    }

                    @Override
                    public void onFinish() {
                        hideProgress();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        showToastInfo(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        // isSuccess is the server's verdict. A transport error arrives in
                        // onFailure instead and is shown as the exception's message.
                        ApiResponse response = (ApiResponse) object;
                        if (response.isSuccess()) {
                            showToastInfo("退款成功");
                            // Posted before finish, so subscribers such as the order list reload
                            // while this screen is still closing.
                            EventBus.getDefault().post(new EventBusBean.six());
                            finish();
                        } else {
                            showToastInfo(response.getErrorMessage());
                        }
                    }
                });
    }
}
