/*
 * Lets the user type an order number and passes it to a SpeechPlayer held as the search presenter.
 * The shop number and name come from the launching intent; the name appears in the title, and
 * openOrderDetail, required by OrderSearchView, opens OrderDetailActivity with the order and that
 * shop name.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.view.OrderSearchView;
import com.rennelio.customer.domain.OrderInfo;
import com.rennelio.customer.presenter.impl.SpeechPlayer;

public class OrderSearchActivity extends DlbBaseActivity implements View.OnClickListener, OrderSearchView {

    /**
     * Holds the order number the search button reads.
     */
    EditText orderNumInput;
    Button searchButton;

    SpeechPlayer searchPresenter;
    String shopNum = "";
    String shopName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        shopNum = getIntent().getStringExtra("shop_num");
        shopName = getIntent().getStringExtra("shop_name");

        ((TextView) findViewById(R.id.title_iv_left)).setOnClickListener(this);
        // INVISIBLE hides the right title icon but keeps its space, so the title stays in place.
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text_center)).setText(String.format("流水（%s）", this.shopName));

        this.orderNumInput = (EditText) findViewById(R.id.edt_order_num);
        this.searchButton = (Button) findViewById(R.id.btn_search);
        this.searchButton.setOnClickListener(this);

        // The presenter is created once per screen and handed this view.
        this.searchPresenter = new SpeechPlayer(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_left:
                this.finish();
                break;
            case R.id.btn_search:
                String orderNum = this.orderNumInput.getText().toString();
                // Empty input shows a prompt to enter an order number and returns without
                // searching.
                if (TextUtils.isEmpty(orderNum)) {
                    showMessage("请输入订单号！");
                    return;
                }
                this.searchPresenter.search(orderNum);
                break;
        }
    }

    @Override
    public void openOrderDetail(OrderInfo order) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        // Same extras as the order list uses, so the detail screen gets the order object and the
        // shop name.
        intent.putExtra("order_info", order);
        intent.putExtra("shop_name", shopName);
        startActivity(intent);
    }
}
