/*
 * Shows a paid amount and order number taken from the "amount" and "orderNum" string extras, with
 * a button that closes the screen. A later intent to the same instance only refreshes the two
 * views.
 */
package com.rennelio.customer.application.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;

public class PaySuccessActivity extends DlbBaseActivity {
    private TextView amountView, orderNumView;
    private String orderNum, amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        setTitleAndReturnRight("收款成功");

        // getExtras() returns null for an intent with no extras, so this screen must be started
        // with both values set.
        orderNum = getIntent().getExtras().getString("orderNum");
        amount = getIntent().getExtras().getString("amount");

        // Runs after the fields are read, because initViews writes them into the views.
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the views change; the fields and getIntent() keep the first intent's values.
        String orderNum1 = intent.getExtras().getString("orderNum");
        String amount1 = intent.getExtras().getString("amount");
        amountView.setText(amount1);
        orderNumView.setText(orderNum1);
    }

    private void initViews() {
        amountView = (TextView) findViewById(R.id.pay_mouny);
        orderNumView = (TextView) findViewById(R.id.pay_number);

        amountView.setText(amount);
        orderNumView.setText(orderNum);

        findViewById(R.id.bt_pay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }
}
