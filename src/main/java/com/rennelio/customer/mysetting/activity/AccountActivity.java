/*
 * Shows the logged-in account. Depending on DlbApplication.isInForeground(), it either asks
 * ShopSwitchPresenter for the customer record and fills the bank and shop fields when
 * onCustomerLoaded is called back, or hides that section and shows the stored current shop.
 * Tapping the shop name hands shop choice to the presenter. A result carrying SHOP_DATA switches
 * shop only when its shop number differs from currentShop. The back row logs out by tearing down
 * push delivery and posting a LogoutEvent.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.domain.LogoutEvent;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.mysetting.bean.CustomerVO;
import com.rennelio.customer.mysetting.view.CustomerView;
import com.rennelio.customer.mysetting.staff.ShopSwitchPresenter;
import com.rennelio.customer.paymentpush.InDoorPushServices;
import com.rennelio.customer.paymentpush.PushAlarmScheduler;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class AccountActivity extends DlbBaseActivity implements View.OnClickListener, CustomerView {

  private TextView accountNameText;
  private TextView accountNumberText;

  private TextView shopNameText;
  private TextView regionText;
  private TextView industryText;

  private ImageTextView shopNameView;
  private RelativeLayout amendPasswordLayout;
  private RelativeLayout switchLayout;

  private LinearLayout hideableLayout;


  private ShopSwitchPresenter accountPresenter;

  @Override
  protected void onCreate( Bundle savedInstanceState) {
    super.onCreate( savedInstanceState);
    setContentView(R.layout.activity_account);
    setTitleAndReturnRight("账号详情");
    // The presenter gets this activity as its CustomerView, so query results come back through
    // onCustomerLoaded.
    accountPresenter = new ShopSwitchPresenter(this);

    initViews();
  }

  private TextView backText;

  private void initViews() {
    backText = (TextView) findViewById(R.id.tv_account_back);
    accountNameText = (TextView) findViewById(R.id.tv_account_name);
    accountNumberText = (TextView) findViewById(R.id.tv_accoun_number);
    shopNameText = (TextView) findViewById(R.id.sh_name);
    regionText = (TextView) findViewById(R.id.sh_shengshi);
    industryText = (TextView) findViewById(R.id.hy_hangye);

    shopNameView = (ImageTextView) findViewById(R.id.account_shopname);
    amendPasswordLayout = (RelativeLayout) findViewById(R.id.rl_amendpasw);
    switchLayout = (RelativeLayout) findViewById(R.id.rl_qiehuan);
    hideableLayout = (LinearLayout) findViewById(R.id.account_isgone);

    // The switch row is not registered here, so only back, password and shop-name taps reach
    // onClick.
    setOnClickListener(this, backText, amendPasswordLayout,shopNameView);
    loadAccountState();
  }

  private void loadAccountState() {
    // The two branches are exclusive. The first shows customer details and hides the switch row.
    // The second hides the details block and sets currentShop, which onActivityResult later
    // compares against.
    if (DlbApplication.isInForeground()) {
      switchLayout.setVisibility(View.GONE);
      accountPresenter.queryCustomer(DlbApplication.getInstance().getDeviceName());
    } else {
      hideableLayout.setVisibility(View.GONE);
      currentShop = LoginStore.loadCurrentShop(DlbApplication.getInstance());
      shopNameView.setText(currentShop.getShopName());
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.account_shopname:
        accountPresenter.chooseShop();
        break;
      case R.id.rl_amendpasw:
        Intent intentd = new Intent(this, AmendPasswordActivity.class);
        startActivity(intentd);
        break;
      // Logout order: cancel the scheduled push service, record Net_Work_Push as off, stop the
      // push client and reset its alias, disconnect the push manager, then post LogoutEvent on the
      // default EventBus before closing this screen.
      case R.id.tv_account_back:  //退出登录
        PushAlarmScheduler.cancelService(this, InDoorPushServices.class, "com.rennelio.customer.paymentpush.PushServices");
        SpUtils.putBoolean(AccountActivity.this, "Net_Work_Push", false);
        DlbApplication.getPushClient().stop(this);
        DlbApplication.getPushClient().setAlias(this,"");
        DlbApplication.getPushManager().disconnect();
        EventBus.getDefault().post(new LogoutEvent());
        finish();
        break;
    }
  }

  @Override
  public void onCustomerLoaded(CustomerVO customer) {
    shopNameText.setText(customer.fullName);

    regionText.setText(customer.province + "-" + customer.city);

    industryText.setText(customer.industry);

    // With no account holder name, only the bank name is shown, without parentheses.
    if (customer.bankAccountName==null){
      accountNameText.setText(customer.bankName);
    }else {
      // Masks the holder name by replacing the second character with " * ", so "ABC" becomes "A *
      // C" and is shown as bankName(A * C). A one-character name is shown unmasked.
      char [] name = customer.bankAccountName.toCharArray();

      if (name.length>1){
        StringBuffer stringBuffer =new StringBuffer();
        for (int i = 0; i < name.length; i++) {
          if (i==1){
            stringBuffer.append(" * ");
          }else {
            stringBuffer.append(name[i]);

          }

        }
        accountNameText.setText(customer.bankName+"("+stringBuffer.toString()+")");
      }else {
        accountNameText.setText(customer.bankName+"("+customer.bankAccountName+")");
      }
    }
    // Numbers longer than four characters keep the first and last four with a fixed mask between:
    // "1234567890123456" becomes "1234 **** **** 3456". With five characters the ends overlap, so
    // "12345" gives "1234 **** **** 2345". Four or fewer characters are shown in full.
    char [] number = customer.bankAccountNum.toCharArray();

    if (number.length>4){
      StringBuffer stringBuffer =new StringBuffer()
          .append(number[0])
          .append(number[1])
          .append(number[2])
          .append(number[3])
          .append(" **** **** ")
          .append(number[number.length-4])
          .append(number[number.length-3])
          .append(number[number.length-2])
          .append(number[number.length-1]);
      accountNumberText.setText(stringBuffer.toString());
    }else {
      accountNumberText.setText(customer.bankAccountNum);
    }
  }

  /**
   * Set only in the non-foreground branch of loadAccountState. onActivityResult reads it to detect
   * a real shop change.
   */
  private ShopInfo currentShop;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result without data changes nothing. Comparing by shop number skips switching when the
    // same shop was picked again.
    if (data != null) {
      ShopInfo newShop = (ShopInfo) data.getSerializableExtra("SHOP_DATA");
      if (!currentShop.getShopNum().equals(newShop.getShopNum())) {
        accountPresenter.switchShop(newShop);
        shopNameView.setText(newShop.getShopName());
      }
    }
  }
}
