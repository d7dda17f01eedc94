/*
 * Shows a payment QR code for the current shop and the amount passed in the "pay_amount" extra.
 * The shop name and number come from LoginStore's current shop; QrCodePresenter gets the shop
 * number and amount and delivers the image through setImageBitmap. The back icon and the new-order
 * button both close the screen.
 */
package com.rennelio.customer.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.home.presenter.QrCodePresenter;
import com.rennelio.customer.home.view.QrCodeView;
import com.rennelio.customer.utils.LoginStore;

/**
 * 展示收款二维码
 */
public class ShowDimensionalCodeActivity extends DlbBaseActivity implements View.OnClickListener, QrCodeView {

    TextView amountText;
    ImageView qrImage;
    QrCodePresenter qrPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_dimensional_code);

        // The amount stays the string passed in; it is shown and sent to the presenter without
        // parsing.
        String amount = getIntent().getStringExtra("pay_amount");

        ((TextView) findViewById(R.id.title_text_center)).setText(R.string.title_activity_show_dimensional_code);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);

        ((TextView) findViewById(R.id.tv_shop_name)).
                setText(LoginStore.loadCurrentShop(this.getApplicationContext()).getShopName());
        amountText = (TextView) findViewById(R.id.tv_amount);


        qrImage = (ImageView) findViewById(R.id.imv_dimension);

        qrPresenter = new QrCodePresenter(this);

        // The amount is shown here, and goes to the presenter with the shop's number to build the
        // code.
        showAmount(amount);
        qrPresenter.showQrCode(LoginStore.loadCurrentShop(getApplicationContext()).getShopNum(), amount);
        // Both the back icon and the new-order button are routed to onClick.
        setClickListeners(this, findViewById(R.id.title_iv_left), findViewById(R.id.btn_create_new_order));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_left:
            // Both ids fall through to the same branch, so starting a new order just closes this
            // screen.
            case R.id.btn_create_new_order:
                this.finish();
                break;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Called with the finished code image; the view only displays it.
        qrImage.setImageBitmap(bitmap);
    }

    public void showAmount(String amount) {
        // Prefixes a yuan sign to the amount as given, with no formatting.
        amountText.setText("￥" + amount);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
