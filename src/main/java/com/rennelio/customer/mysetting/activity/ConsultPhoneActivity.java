/*
 * Shows the customer-service screen: a list of FAQ entries under a header that holds a dial button
 * and an online-chat button. onCreate asks FaqPresenter for the FAQ tree, reads the hotline extra
 * and the logged-in user and shop, and then builds the list. onFaqTreeLoaded hands the loaded tree
 * to the list adapter. The chat helper built from the user and shop handles the chat button and
 * the permission result for request code 101.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.CallDialog;
import com.rennelio.customer.base.dialog.ChatManager;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.adapter.FaqListAdapter;
import com.rennelio.customer.mysetting.bean.FAQTreeVO;
import com.rennelio.customer.mysetting.staff.CustomerChatHelper;
import com.rennelio.customer.mysetting.staff.FaqPresenter;
import com.rennelio.customer.mysetting.view.FaqTreeView;
import com.rennelio.customer.utils.LoginStore;

import java.util.ArrayList;
import java.util.List;

public class ConsultPhoneActivity extends DlbBaseActivity implements
        View.OnClickListener,FaqTreeView {

    String hotline = "";
    List<FAQTreeVO.FaqTree> faqTrees;
    FaqPresenter presenter;
    FaqListAdapter faqAdapter;
    ListView faqList;

    Button dialButton, onlineButton;
    ChatManager serviceHelper;
    /**
     * 当前用户
     */
    UserInfo currentUser;
    /**
     * 当前商户
     */
    ShopInfo currentShop;
    CustomerChatHelper onlineService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consult_phone);
        presenter=new FaqPresenter(this);
        presenter.loadFaqTree();
        loadUserAndShop();
        initTitle();
        initView();
        initHeaderAndListeners();
    }

    private void initTitle() {
        setTitleAndReturnRight("客服中心");
    }

    private void initView() {
        faqList = (ListView) findViewById(R.id.faq_list);
        initData();
        // The adapter starts on the empty list from initData and is refilled later by
        // onFaqTreeLoaded through setFaqTrees.
        faqAdapter=new FaqListAdapter(faqTrees,this);
    }

    private void initData() {
        faqTrees=new ArrayList<>();
    }


    /**
     * 也初始化监听事件
     */
    private void initHeaderAndListeners() {
        // The header with the dial and chat buttons is inflated without a parent and added to the
        // list before setAdapter is called.
        View convertView = getLayoutInflater().inflate(R.layout.service_headview, null);
        faqList.addHeaderView(convertView);
        dialButton = (Button) findViewById(R.id.imv_dial);
        onlineButton = (Button) findViewById(R.id.online_service);
        dialButton.setOnClickListener(this);
        onlineButton.setOnClickListener(this);

        faqList.setAdapter(faqAdapter);

    }

    private void loadUserAndShop() {
        hotline = getIntent().getStringExtra("hotline");
        serviceHelper = new ChatManager();
        currentUser = LoginStore.loadCurrentUser(getApplicationContext());
        // The shop is read from the file login_current_shop.dat and cast to ShopInfo. The user and
        // shop are given to CustomerChatHelper, which serves both the chat button and the
        // permission callback.
        currentShop = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");
        onlineService = new CustomerChatHelper(this, currentUser, currentShop);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_left:
                onBackPressed();
                break;
            case R.id.imv_dial:
                showDialDialog();
                break;
            case R.id.online_service:
                // A chat-button tap goes through startChat, while a granted permission result goes
                // through openChat on the same helper.
                onlineService.startChat();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void showDialDialog() {
        // A new CallDialog is created on each dial tap.
        CallDialog dialog = new CallDialog(this);
        dialog.show();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // For request code 101 the chat opens only when at least one result came back and the
            // first one is granted. An empty result array leaves the screen as it is.
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    onlineService.openChat();
                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onFaqTreeLoaded(List<FAQTreeVO.FaqTree> faqTrees) {
        // Replaces the adapter's list with the tree the presenter loaded.
        faqAdapter.setFaqTrees(faqTrees);
    }
}
