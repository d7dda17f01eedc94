/*
 * Takes a payment amount from an on-screen keypad and submits the payment through a
 * PaymentPresenter, which talks back through the GatherView methods getAmount, setAmount,
 * startCapture and showErrorDialog. When DlbApplication.isInForeground() is true, the shop comes
 * from the stored shop list. Otherwise it comes from the stored current shop and user, and the
 * same check picks the branch in onClick for switching shops and paying. Scan results and dialog
 * dismissals arrive as EventBus events, so the activity registers in onCreate and unregisters in
 * onDestroy.
 */
package com.rennelio.customer.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.bean.EventDialogDismiss;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.home.bean.ScanBarResultEvent;
import com.rennelio.customer.home.view.GatherView;
import com.rennelio.customer.home.presenter.PaymentPresenter;
import com.rennelio.customer.mysetting.activity.ShopListActivity;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.zbar.CaptureActivity;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 收款
 */
public class GatherActivity extends DlbBaseActivity implements View.OnClickListener, GatherView {
    private TextView amountText;
    private TextView shopNameText;
    private EditText amountEditText;
    private TextView amountHintText;
    private RelativeLayout confirmPayLayout;
    private PaymentPresenter presenter;
    private RelativeLayout payLayout;
    private LinearLayout shopListLayout;
    /**
     * Filled only in the isInForeground branch of onCreate; it is the list handed to
     * ShopListActivity, which is also opened only in that branch.
     */
    private List<ShopInfo> shops;
    /**
     * shop and user are filled only in the other branch, and user.machineNum is read on payment
     * only in that same branch, so the two stay in step.
     */
    private ShopInfo shop;
    private UserInfo user;

    /**
     * Shows the hint and the edit field while the amount text is empty and hides both once it
     * holds anything, e.g. after the first key press; onResume empties it again.
     */
    TextWatcher amountWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable ends) {
            if (amountText.getText().toString().length()==0){
                amountHintText.setVisibility(View.VISIBLE);
                amountEditText.setVisibility(View.VISIBLE);
            }else{
                amountHintText.setVisibility(View.GONE);
                amountEditText.setVisibility(View.GONE);
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before presenter is assigned a few lines below, which is why the dismiss
        // handler checks presenter for null.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_gather);
        // These two are looked up before initViews because initViews passes them to
        // setOnClickListener; moving this after it would register null views.
        confirmPayLayout = (RelativeLayout)findViewById(R.id.bt_pay_ok);
        payLayout = (RelativeLayout)findViewById(R.id.bt_pay_card);
        initTitleBar();
        initViews();
        presenter = new PaymentPresenter(this);
        // Precondition: the stored shop list must hold at least one shop, because the first
        // entry's number is bound to the presenter and its name is shown.
        if (DlbApplication.isInForeground()){
            shops = (List<ShopInfo>) LoginStore.loadObject(this, "login_userShop.dat");
            presenter.bindPayNumber(shops.get(0).getShopNum());
            shopNameText.setText(shops.get(0).getShopName());
        }else{
            // No payment number is bound here; payment in this branch uses the stored user's
            // machineNum instead.
            shop= LoginStore.loadCurrentShop(this);
            shopNameText.setText(shop.getShopName());
            user= LoginStore.loadCurrentUser(DlbApplication.getInstance());

        }

    }

    /**
     * Back closes the screen; the remark entry and its icon are hidden.
     */
    private void initTitleBar() {
        ImageTextView back=(ImageTextView)findViewById(R.id.title_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title=(TextView)findViewById(R.id.title_name);
        title.setText("收款");
        TextView remark=(TextView)findViewById(R.id.title_right);
        remark.setText("备注");
        remark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        remark.setVisibility(View.GONE);
        findViewById(R.id.remark_icon).setVisibility(View.GONE);

    }

    private void initViews() {
        amountText = (TextView)findViewById(R.id.ed_gather_mouny);
        amountHintText = (TextView)findViewById(R.id.tv_gather_hintmouny);
        amountEditText = (EditText)findViewById(R.id.haha);
        shopNameText = (TextView)findViewById(R.id.itv_shopname);
        shopListLayout = (LinearLayout)findViewById(R.id.ll_father_shoplist);
        initKeypad();
        amountText.addTextChangedListener(amountWatcher);
        setOnClickListener(this,confirmPayLayout,shopListLayout,payLayout);
    }

    @Override
    public String getAmount() {
        return amountText.getText().toString();
    }

    @Override
    public void setAmount(String amount) {
        amountText.setText(amount);
    }

    /**
     * Hands the current amount to CaptureActivity as the "pay_amount" extra.
     */
    @Override
    public void startCapture(ShopInfo shop) {
        Intent intent = new Intent(GatherActivity.this, CaptureActivity.class);
        intent.putExtra("pay_amount", getAmount());
        startActivity(intent);
    }

    /**
     * 初始化键盘
     */
    private void initKeypad() {
        findViewById(R.id.key0).setOnClickListener(new KeypadListener());
        findViewById(R.id.key1).setOnClickListener(new KeypadListener());
        findViewById(R.id.key2).setOnClickListener(new KeypadListener());
        findViewById(R.id.key3).setOnClickListener(new KeypadListener());
        findViewById(R.id.key4).setOnClickListener(new KeypadListener());
        findViewById(R.id.key5).setOnClickListener(new KeypadListener());
        findViewById(R.id.key6).setOnClickListener(new KeypadListener());
        findViewById(R.id.key7).setOnClickListener(new KeypadListener());
        findViewById(R.id.key8).setOnClickListener(new KeypadListener());
        findViewById(R.id.key9).setOnClickListener(new KeypadListener());
        findViewById(R.id.key10).setOnClickListener(new KeypadListener());
        findViewById(R.id.key11).setOnClickListener(new KeypadListener());
    }

    /**
     * Turns a pressed key into the string passed to presenter.onKeypadInput: key10 and key11 send
     * the fixed codes "10" and "11", and every other key sends its button label.
     */
    private class KeypadListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            String number;
            if (v.getId() == R.id.key10) {
                number = "10";
            } else if (v.getId() == R.id.key11) {
                number = "11";
            } else {
                // getText returns a CharSequence; the direct cast works only when it is a String,
                // and toString covers any other CharSequence.
                try {
                    number = (String) ((Button) v).getText();
                } catch (ClassCastException e) {
                    number = ((Button) v).getText().toString();
                }
            }
            presenter.onKeypadInput(number);
        }
    }

    /**
     * A null message is replaced by the scan-timeout text; the dialog cannot be cancelled, only
     * closed with its one button.
     */
    @Override
    public void showErrorDialog(String message) {
        if (message == null) {
            message = "扫描超时";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(GatherActivity.this);
        builder.setMessage(message).setCancelable(false)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        // Showing a dialog for an activity that is finishing can fail because its window is going
        // away, so the dialog is skipped then.
        if (!isFinishing()) {
            builder.show();
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //选择店铺
            case R.id.ll_father_shoplist:
                // Only the isInForeground branch has a shop list to offer; otherwise a toast says
                // staff cannot switch shops.
                if (DlbApplication.isInForeground()){
                    Intent intent = new Intent(GatherActivity.this, ShopListActivity.class);
                    intent.putExtra("SHOPLIST_INFO", (Serializable) shops);
                    startActivityForResult(intent, 113);
                }else{
                    showToastInfo("店员,店长无法直接切换店铺");
                }
                break;
            case R.id.bt_pay_ok:
                presenter.goToShopPayment();
                break;
            case R.id.bt_pay_card:
                if (DlbApplication.isInForeground()) {
                    // The payment number comes from the "CustomerPayNumber" preference (empty if
                    // unset) in this branch, and from the stored user's machineNum otherwise.
                    presenter.submitPayment(SpUtils.getString(DlbApplication.getInstance(), "CustomerPayNumber", ""));
                }else{
                    presenter.submitPayment(user.machineNum);}
                break;
            case R.id.bt_pay:
                presenter.goToShopPayment();
                break;

        }

    }
    /******************** EventBus订阅 ********************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onScanBarResultEvent(ScanBarResultEvent event) {
        // Only type 0 events are submitted; the stored remark is sent with the scanned code and
        // then cleared, so the next payment starts without it.
        if (event != null && event.type == 0) {
            presenter.submitAuthCode(event.getPayAmount(), event.getResult(), getRemark());
            saveRemark("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventDialogDismiss event) {
        if (presenter != null) {
            presenter.enterPayWait();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with data is taken as a shop choice, whatever the request or result code; the
        // chosen shop's number is rebound and its name shown.
        if (data!=null){
            ShopInfo shop=(ShopInfo)data.getSerializableExtra("SHOP_DATA");
            presenter.bindPayNumber(shop.getShopNum());
            shopNameText.setText(shop.getShopName());
        }
    }

    /**
     * Clears the amount every time the screen returns to the front, including after
     * CaptureActivity or ShopListActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setAmount("");
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /********************输入备注********************/
    private void saveRemark(String remark) {
        SpUtils.putString(this, "Remark_Text", remark == null ? "" : remark);
    }

    private String getRemark() {
        return SpUtils.getString(this, "Remark_Text", "");
    }

}
