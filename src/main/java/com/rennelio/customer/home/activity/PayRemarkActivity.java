/*
 * Edits a payment remark, which SpUtils keeps under the key Remark_Text and which is loaded into
 * the field when the screen opens. Saving stores the text, sets the static remarkSaved flag and
 * closes the screen. The title's 清空 action clears both the field and the stored value at once, but
 * leaves the flag false. Every onCreate resets the flag, so it reports only whether the latest
 * visit ended with a save.
 */
package com.rennelio.customer.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.custom.MaxLengthWatcher;
import com.rennelio.customer.utils.SpUtils;

/**
 * 功能描述:收单备注
 */

public class PayRemarkActivity extends DlbBaseActivity implements View.OnClickListener {
    EditText remarkInput;

    /**
     * Public and static so other screens can read it after this one has closed.
     */
    public static boolean remarkSaved;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_remark);
        remarkSaved = false;
        initTitleBar();
        initViews();
    }

    private void initViews() {
        remarkInput = (EditText) findViewById(R.id.remark_text);
        // The watcher is attached before setText, so the stored remark also passes through it,
        // with 30 as the limit given.
        remarkInput.addTextChangedListener(new MaxLengthWatcher(30, remarkInput));
        remarkInput.setText(loadRemark());
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    private void initTitleBar() {
        ImageTextView back = (ImageTextView) findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving this way saves nothing; the stored remark keeps its last saved or
                // cleared value.
                PayRemarkActivity.this.finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("收款");
        TextView rightText = (TextView) findViewById(R.id.title_right);
        rightText.setText("清空");
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                remarkInput.setText("");
                saveRemark("");
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_btn:
                String remark = remarkInput.getText().toString();
                saveRemark(remark);
                remarkSaved = true;
                finish();
                break;
        }
    }

    private void saveRemark(String remark) {
        // A null remark is stored as an empty string, so loadRemark always gets a non-null value.
        SpUtils.putString(this, "Remark_Text", remark == null ? "" : remark);
    }

    private String loadRemark() {
        return SpUtils.getString(this, "Remark_Text", "");
    }
}
