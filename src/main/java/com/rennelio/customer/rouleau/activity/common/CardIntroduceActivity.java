/*
 * Shows a static introduction screen with a title and one button that closes it.
 */
package com.rennelio.customer.rouleau.activity.common;

import android.os.Bundle;
import android.view.View;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;

/**
 * 储值卡介绍：商户还没有开通储值卡时看到。
 */
public class CardIntroduceActivity extends DlbBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_introduce);
        setTitleAndReturnRight("储值卡");
        setOnClickListener(this, findViewById(R.id.btn_card_known));
    }

    @Override
    public void onClick(View v) {
        // The known button is registered with this listener in onCreate, and a click on it just
        // closes the screen.
        finish();
    }
}
