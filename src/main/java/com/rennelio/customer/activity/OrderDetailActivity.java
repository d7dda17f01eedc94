/*
 * Shows the details of one order, passed in the "order_info" extra, with the shop name from
 * "shop_name". It offers a refund and, on the "_sm" package build, receipt printing. fillViews
 * copies the OrderInfo fields into the text views and runs again after a refund succeeds. A refund
 * asks RefundDialog for a reason, then calls OrderDetailPresenterImpl.refund with the current
 * user's realLogin. The presenter reports back through onRefundSuccess, which marks the order
 * refunded and posts a RefundEvent. Printing builds a string array from the order and passes it to
 * ReceiptPrinter with a mode chosen from the pay status.
 */
package com.rennelio.customer.activity;


import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.view.OrderDetailView;
import com.rennelio.customer.dialog.RefundDialog;
import com.rennelio.customer.event.RefundEvent;
import com.rennelio.customer.domain.OrderInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.presenter.impl.OrderDetailPresenterImpl;
import com.rennelio.customer.print.ReceiptPrinter;
import com.rennelio.customer.utils.LoginStore;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailActivity extends DlbBaseActivity implements View.OnClickListener, OrderDetailView
{

    OrderInfo orderInfo;
    TextView shopNameView;
    TextView orderNoView;
    TextView totalFeeView;
    TextView shopDiscountView;
    TextView dlbDiscountView;
    TextView payAmountView;
    TextView orderTimeView;
    TextView payWayView;
    TextView statusView;
    TextView consumerNameView;
    TextView remarkView;
    TextView operatorView;
    Button refundButton;
    Button printButton;
    OrderDetailPresenterImpl orderDetailPresenter;
    /**
     * Created only on the "_sm" build and null otherwise. The print path is reached only through
     * printButton, which is wired only on that build.
     */
    ReceiptPrinter printer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The "_sm" package build has a print button and a printer service
        if ("com.rennelio.customer_sm".equals(getPackageName()))
        {
            // The two checks test opposite conditions, so exactly one layout is set.
            setContentView(R.layout.activity_order_detail_m);
        }
        if (!"com.rennelio.customer_sm".equals(getPackageName()))
        {
            setContentView(R.layout.activity_order_detail);
        }
        orderDetailPresenter = new OrderDetailPresenterImpl(this);
        // OrderInfo arrives serialized in the intent, and fillViews reads it without a null check,
        // so this screen needs the extra.
        orderInfo = (OrderInfo) getIntent().getSerializableExtra("order_info");
        String shopName = getIntent().getStringExtra("shop_name");
        TextView txtTitleBack = (TextView) findViewById(R.id.title_iv_left);
        txtTitleBack.setOnClickListener(this);
        TextView txtTitle = (TextView) findViewById(R.id.title_text_center);
        txtTitle.setText(R.string.title_activity_order_detail);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        shopNameView = (TextView) findViewById(R.id.txt_shop_name);
        orderNoView = (TextView) findViewById(R.id.tv_order_no);
        totalFeeView = (TextView) findViewById(R.id.tv_order_total_fee);
        shopDiscountView = (TextView) findViewById(R.id.tv_shop_discount_amount);
        dlbDiscountView = (TextView) findViewById(R.id.tv_dlb_discount_amount);
        payAmountView = (TextView) findViewById(R.id.tv_pay_amount);
        orderTimeView = (TextView) findViewById(R.id.tv_order_time);
        payWayView = (TextView) findViewById(R.id.tv_bank_payway);
        statusView = (TextView) findViewById(R.id.tv_order_status);
        consumerNameView = (TextView) findViewById(R.id.tv_consumer_name);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        operatorView = (TextView) findViewById(R.id.tv_oprator);
        refundButton = (Button) findViewById(R.id.btn_refund);
        if ("com.rennelio.customer_sm".equals(getPackageName()))
        {
            // btn_print is looked up only for the "_sm" layout, so printButton stays null on other
            // builds.
            printButton = (Button) findViewById(R.id.btn_print);
        }
        shopNameView.setText(shopName);
        fillViews();
        refundButton.setOnClickListener(this);
        if ("com.rennelio.customer_sm".equals(getPackageName()))
        {
            printButton.setOnClickListener(this);
            // ReceiptPrinter is created and a() is called right away. b() is called in onDestroy
            // under the same package check.
            printer = new ReceiptPrinter();
            printer.a();
        }
    }

    private void fillViews()
    {
        String orderNo = orderInfo.getNum();
        // Inserts a space before the last four characters. Example: "2016123456789" becomes
        // "201612345 6789". The order number needs at least four characters for these substrings.
        String order = orderNo
                .substring(0, orderInfo.getNum().length() - 4)
                + " "
                + orderNo.substring(orderNo.length() - 4,
                orderNo.length());
        SpannableString sp = new SpannableString(order);

        // The span covers the last four characters of the spaced string, so those digits show in
        // red.
        sp.setSpan(new ForegroundColorSpan(Color.RED), order.length() - 4, order.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        orderNoView.setText(sp);
        // Amounts are shown as given, prefixed with the yuan sign; for example, "12.50" becomes
        // "￥12.50".
        totalFeeView.setText(String.format("￥%s", orderInfo.getAmount()));
        shopDiscountView.setText(String.format("￥%s", orderInfo.getShopVoucher()));
        dlbDiscountView.setText(String.format("￥%s", orderInfo.getDlbVoucher()));
        payAmountView.setText(String.format("￥%s", orderInfo.getPayAmount()));
        orderTimeView.setText(orderInfo.getCreateTimeValue());
        payWayView.setText(orderInfo.getPayWay());
        statusView.setText(orderInfo.getPayStatusValue());
        consumerNameView.setText("--");
        remarkView.setText(orderInfo.getRemark());
        operatorView.setText(orderInfo.getOperator());
        // Refund is offered only while isPaySuccess is true. After onRefundSuccess changes the
        // status, fillViews runs again and this line re-evaluates it.
        refundButton.setVisibility(orderInfo.isPaySuccess() ? View.VISIBLE : View.GONE);
    }

    private void startRefund()
    {
        RefundDialog refundDialog = new RefundDialog(this, new RefundDialog.RefundListener()
        {
            @Override
            public void onConfirm(String reason)
            {
                // The refund is attributed to the login user stored in LoginStore, read when the
                // reason is confirmed.
                UserInfo userInfo = LoginStore.loadCurrentUser(getApplicationContext());
                orderDetailPresenter.refund(orderInfo.getNum(), reason, userInfo.getRealLogin());
            }
        });
        refundDialog.show();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_refund:
                startRefund();
                break;
            // Only the "_sm" build sets a click listener on btn_print, so this case runs only
            // there.
            case R.id.btn_print:
                printReceipt();
                break;
            case R.id.title_iv_left:
                finish();
                break;
            default:
                break;
        }
    }


    public void printReceipt()
    {
        // Only the two status texts checked here lead to printing; any other status prints
        // nothing.
        if ("支付成功".equals(orderInfo.getPayStatusValue()))
        {
            // Eleven fields in a fixed order: shop, order number, time, pay way, status, remark
            // and operator, then total, shop voucher, dlb voucher and paid amount. Mode 0 is
            // passed with them.
            String[] contents = new String[]{
                    shopNameView.getText().toString(),
                    orderInfo.getNum(),
                    orderInfo.getCreateTimeValue(),
                    orderInfo.getPayWay(),
                    orderInfo.getPayStatusValue(),
                    orderInfo.getRemark(),
                    orderInfo.getOperator(),
                    String.format("￥%s", orderInfo.getAmount()),
                    String.format("￥%s", orderInfo.getShopVoucher()),
                    String.format("￥%s", orderInfo.getDlbVoucher()),
                    String.format("￥%s", orderInfo.getPayAmount()),
            };
            printer.dispatchPrint(contents, 0);
        }
        if ("已退款".equals(orderInfo.getPayStatusValue()))
        {
            // Eight fields: the same first seven plus the total, with the status replaced by a
            // fixed refund text and the total negated. For example, "12.50" prints as "￥-12.50".
            // Mode 1 is passed with them.
            String[] contents = new String[]{
                    shopNameView.getText().toString(),
                    orderInfo.getNum(),
                    orderInfo.getCreateTimeValue(),
                    orderInfo.getPayWay(),
                    "退款成功",
                    orderInfo.getRemark(),
                    orderInfo.getOperator(),
                    String.format("￥%s", "-" + orderInfo.getAmount()),
            };
            printer.dispatchPrint(contents, 1);
        }
    }

    @Override
    public void onRefundSuccess()
    {
        // The local copy is switched to refunded so that fillViews shows the new status.
        orderInfo.setStatus(OrderInfo.PAY_REFUND);
        fillViews();
        // Subscribers on the default EventBus receive the order number and its new status.
        EventBus.getDefault().post(new RefundEvent(orderInfo.getNum(), OrderInfo.PAY_REFUND));
    }

    @Override
    protected void onDestroy()
    {
        if ("com.rennelio.customer_sm".equals(getPackageName()))
        {
            // printer exists only on the "_sm" build, so its release is guarded by the same package
            // check.
            printer.b();
        }
        super.onDestroy();
    }
}
