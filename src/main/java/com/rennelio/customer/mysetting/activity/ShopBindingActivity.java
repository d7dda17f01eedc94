/*
 * Binds a cloud speaker by ID to the shop passed in by the previous screen. onCreate takes the
 * shop item from the SHOPLIST_INFO extra and the stored login info. The Bind button sends the
 * entered ID, the shop number, the user number and the platform "ANDROID" through
 * BindingPresenter. The presenter reports back through the ListBeanView callbacks, and onListEnd
 * is treated as a successful binding that closes the screen.
 */
package com.rennelio.customer.mysetting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.LoginInfoVO;
import com.rennelio.customer.mysetting.bean.ListBeanVO;
import com.rennelio.customer.mysetting.view.ListBeanView;
import com.rennelio.customer.mysetting.staff.BindingPresenter;
import com.rennelio.customer.utils.LoginStore;

import java.util.List;

/**
 * 选择店铺绑定产品ID
 */

public class ShopBindingActivity extends DlbBaseActivity implements View.OnClickListener,ListBeanView {
    private ListBeanVO shopItem;
    private EditText bindingIdInput;
    private Button bindButton;
    private BindingPresenter bindingPresenter;
    private LoginInfoVO loginInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopbinding);
        setTitleAndReturnRight("绑定云喇叭");
        shopItem = (ListBeanVO) getIntent().getSerializableExtra("SHOPLIST_INFO");
        loginInfo = (LoginInfoVO) LoginStore.loadObject(this, "login_current_user_name.dat");
        bindingPresenter = new BindingPresenter(this);
        initViews();
    }

    private  void initViews(){
        bindingIdInput=(EditText)findViewById(R.id.ed_bindingid);
        bindButton=(Button)findViewById(R.id.btn_binding);
        setOnClickListener(this,bindButton);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_binding://绑定按钮
                // Any non-empty input passes, including spaces only. A missing shop item or an
                // empty ID just shows the failure toast and sends no request.
                if (shopItem != null && bindingIdInput.getText().toString().length() > 0) {
                    bindingPresenter.relateMachine(bindingIdInput.getText().toString(), shopItem.shopNum, getUserNum(loginInfo), "ANDROID");
                    showProgress("");
                } else {
                    showToastInfo("操作失败，请检查店铺和产品ID");
                }
                break;
        }
    }



    @Override
    public void onListStart() {

    }

    /**
     * Reached after the presenter's bind call; it reports success and closes the screen.
     */
    @Override
    public void onListEnd() {
        showToastInfo("绑定成功");
        finish();
    }

    @Override
    public void onListLoaded(List<ListBeanVO> list) {

    }

    /**
     * Falls back to an empty string when either the stored login info or its user info is missing,
     * so the bind request is still sent, with an empty user number.
     */
    private String getUserNum(LoginInfoVO loginInfo){
        return loginInfo == null ? "" : loginInfo.getUserInfo() == null ? "" : loginInfo.getUserInfo().userNum;
    }

}
