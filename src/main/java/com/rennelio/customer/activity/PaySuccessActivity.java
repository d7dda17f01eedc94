/*
 * Shows a payment-success notice with the amount and order number taken from the intent's
 * "orderNum" and "amount" extras, and closes when confirm is tapped. When the running instance
 * gets a new intent through onNewIntent, the same two text views are refilled from that intent.
 */
package com.rennelio.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.rennelio.customer.R;

/**
 * 收款成功
 */
public class PaySuccessActivity extends Activity implements View.OnClickListener {

    /**
     * Kept as fields so onNewIntent can update them after onCreate.
     */
    private TextView amountText;
    private TextView orderNumText;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView for the no-title window to take effect.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Both values are read from the intent's extras bundle, so the intent must carry extras.
        String orderNum = getIntent().getExtras().getString("orderNum");
        String amount = getIntent().getExtras().getString("amount");
        setContentView(R.layout.dialog_pay_success);
        amountText = (TextView) findViewById(R.id.txt_amount);
        orderNumText = (TextView) findViewById(R.id.txt_order_num);
        Button confirmButton = (Button) findViewById(R.id.btn_confirm);
        // The amount is shown as given, after a yuan sign; no formatting is applied here.
        amountText.setText("￥" + amount);
        orderNumText.setText("订单号:" + orderNum);
        confirmButton.setOnClickListener(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reads the new intent directly and fills the same views that onCreate filled.
        String orderNum = intent.getExtras().getString("orderNum");
        String amount = intent.getExtras().getString("amount");
        amountText.setText("￥" + amount);
        orderNumText.setText("订单号:" + orderNum);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                finish();
                break;
        }
    }
}
