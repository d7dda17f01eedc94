/*
 * Looks up an order by the number the user types. The search button strips whitespace from the
 * input and, if anything is left, hands it to OrderInfoPresenter. The presenter's result comes
 * back through openOrderDetail, which opens OrderDetailH5Activity for that order.
 */
package com.rennelio.customer.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.home.bean.OrderInfo;
import com.rennelio.customer.home.view.OrderInfoView;
import com.rennelio.customer.home.presenter.OrderInfoPresenter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能描述:订单搜索
 */

public class OrderSearchActivity extends DlbBaseActivity implements View.OnClickListener, OrderInfoView {
    String shopNum = "";
    String shopName = "";
    EditText orderNumInput;
    Button searchButton;
    OrderInfoPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_search);
        shopNum = getIntent().getStringExtra("shop_num");
        shopName = getIntent().getStringExtra("shop_name");
        // String.format turns a missing shop_name extra into the text null.
        setTitleAndReturnRight(String.format("%s", shopName));
        orderNumInput = (EditText) findViewById(R.id.edt_order_num);
        searchButton = (Button) findViewById(R.id.btn_search);
        searchButton.setOnClickListener(this);
        presenter = new OrderInfoPresenter(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_search://点击搜索
                String orderNum = orderNumInput.getText().toString();
                if(orderNum != null){
                    // \s* matches every whitespace run and the empty spots between characters, and
                    // both are replaced by nothing. So all whitespace is removed, including inside
                    // the number: " 12 34\n" becomes "1234".
                    Pattern p = Pattern.compile("\\s*|\t|\r|\n");
                    Matcher m = p.matcher(orderNum);
                    orderNum = m.replaceAll("");
                }
                // Input made only of whitespace is empty by this point and gets the prompt.
                if (!TextUtils.isEmpty(orderNum)) {
                    presenter.loadOrderInfo(orderNum);
                } else {
                    showToastInfo("请输入订单号！");
                }
                break;
        }
    }

    @Override
    public void openOrderDetail(OrderInfo orderInfo) {
        Intent intent = new Intent(this, OrderDetailH5Activity.class);
        intent.putExtra("order_num", orderInfo.getNum());
        intent.putExtra("shop_name", shopName);
        // The type is fixed to "qrcode" for every order opened from this screen.
        intent.putExtra(AppConstants.orderTypeKey, "qrcode");
        startActivity(intent);
    }
}
