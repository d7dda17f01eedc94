/*
 * Reads the InvoiceApplyVO from the "APPLY" extra and fills R.string.payment_invoice_info with its
 * title, tax number and e-mail, plus the fixed status text 已开通.
 */
package com.rennelio.customer.invoice.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.invoice.bean.InvoiceApplyVO;

/**
 * The invoice service is open: shows the application passed in the extra "APPLY".
 */
public class InvoiceSuccessActivity extends DlbBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_success);
        setTitleAndReturnRight("电子发票");
        // The caller must put an InvoiceApplyVO under "APPLY", because the next line reads its
        // fields directly.
        InvoiceApplyVO apply = (InvoiceApplyVO) getIntent().getSerializableExtra("APPLY");
        ((TextView) findViewById(R.id.tv_invoice_info)).setText(getString(R.string.payment_invoice_info,
                apply.title, apply.taxNum, apply.email, "已开通"));
    }
}
