/*
 * The apply button sends the three form fields, trimmed, together with the device name under
 * "project", as one JSON string to InvoicePresenter, showing progress first. When onApplySuccess
 * is called, it shows a toast and closes the screen.
 */
package com.rennelio.customer.invoice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.invoice.presenter.InvoicePresenter;
import com.rennelio.customer.invoice.view.InvoiceApplyView;

/**
 * Electronic invoice: what it is, and the application form (title, tax number, e-mail).
 */
public class InvoiceIntroduceActivity extends DlbBaseActivity implements InvoiceApplyView, View.OnClickListener {
    private EditText titleEdit;
    private EditText taxNumEdit;
    private EditText emailEdit;
    private InvoicePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_introduce);
        setTitleAndReturnRight("电子发票");
        titleEdit = (EditText) findViewById(R.id.et_invoice_title);
        taxNumEdit = (EditText) findViewById(R.id.et_invoice_tax_num);
        emailEdit = (EditText) findViewById(R.id.et_invoice_email);
        // Only the apply button is registered, so onClick does not need to check which view was
        // tapped.
        setOnClickListener(this, findViewById(R.id.bt_invoice_apply));
        presenter = new InvoicePresenter(this);
    }

    @Override
    public void onClick(View v) {
        JsonObject params = new JsonObject();
        params.addProperty("project", DlbApplication.getInstance().getDeviceName());
        // The fields are trimmed but not validated, so empty fields are sent as empty strings.
        params.addProperty("title", titleEdit.getText().toString().trim());
        params.addProperty("taxNum", taxNumEdit.getText().toString().trim());
        params.addProperty("email", emailEdit.getText().toString().trim());
        showProgress("");
        presenter.submit(params.toString());
    }

    @Override
    public void onApplySuccess() {
        showToastInfo("申请已提交，请等待审核");
        // finish closes this screen once the toast has been shown.
        finish();
    }
}
