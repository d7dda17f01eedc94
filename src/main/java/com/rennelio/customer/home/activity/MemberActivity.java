/*
 * Lists members of one shop, or of the whole customer account, filtered by the "MEMBER" extra into
 * the ALL, TODAY or THIRTY list through a MemberPresenter that sends pages back to showMembers.
 * Pull-to-refresh reloads page one, and load-more asks for the next page with the same filter,
 * scope and shop number. A shop chosen in ShopListActivity switches to SHOP scope for that shop
 * and refreshes.
 */
package com.rennelio.customer.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.home.adapter.MemberAdapter;
import com.rennelio.customer.home.bean.MemberListVO;
import com.rennelio.customer.home.bean.TopMemberCountVO;
import com.rennelio.customer.home.view.MemberView;
import com.rennelio.customer.home.presenter.MemberPresenter;
import com.rennelio.customer.mysetting.activity.ShopListActivity;
import com.rennelio.customer.utils.LoginStore;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.io.Serializable;
import java.util.List;

/**
 * 会员
 */
public class MemberActivity extends DlbBaseActivity implements View.OnClickListener,MemberView,XRecyclerView.LoadingListener {

    MemberPresenter presenter;
    private TextView titleText;
    /**
     * The "number" extra: an empty string, a null and a real value each lead to a different scope
     * choice in onCreate.
     */
    private String numberExtra;
    private ShopInfo shop;
    private XRecyclerView recyclerView;
    private MemberAdapter adapter;

    /**
     * Either "CUSTOMER" or "SHOP", sent with shopNumber on every load.
     */
    private String scope;
    private String shopNumber;
    private TextView noVipText;
    private String memberType;
    /**
     * One-based page last requested; onRefresh resets it and onLoadMore raises it.
     */
    public int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        setTitleAndReturnRight("会员");
        ((TextView) findViewById(R.id.title_right)).setText("切换店铺");
        memberType=getIntent().getStringExtra("MEMBER");
        numberExtra=getIntent().getStringExtra("number");
        titleText=(TextView)findViewById(R.id.ttile_name);
        noVipText=(TextView)findViewById(R.id.no_vip);
        noVipText.setVisibility(View.GONE);
        presenter=new MemberPresenter(this);
        // CUSTOMER scope, with the device name as number, applies only when isInForeground is true
        // and the extra is exactly "". Otherwise the scope is SHOP: a null or empty extra falls
        // back to the stored current shop, and any other value is used as the shop number.
        if (DlbApplication.isInForeground()&&"".equals(numberExtra)){
            shopNumber=DlbApplication.getInstance().getDeviceName();
            scope="CUSTOMER";
        }else{
            if (TextUtils.isEmpty(numberExtra)){
                shop= (ShopInfo) LoginStore.loadObject(this,"login_current_shop.dat");
                shopNumber=shop.getShopNum();
            }else{
                shopNumber=numberExtra;
            }
            scope= "SHOP";
        }
        // Any other memberType makes no initial request.
        if ("member_person".equals(memberType)){
            titleText.setText("共积累会员");
            presenter.loadMemberList("ALL",scope,shopNumber,"1");
        }else if ("today_person".equals(memberType)){
            titleText.setText("今日会员");
            presenter.loadMemberList("TODAY",scope,shopNumber,"1");
        }else if ("month_person".equals(memberType)){
            titleText.setText("三十天未到店会员");
            presenter.loadMemberList("THIRTY",scope,shopNumber,"1");
        }
        // initViews runs after the first request and overwrites the title set above with the shop
        // name, or "会员" when no stored shop was loaded.
        initViews();
    }

    private void initViews() {
        titleText=(TextView)findViewById(R.id.ttile_name);
        titleText.setText(shop!=null?shop.getShopName()+"":"会员");
        // XRecyclerView calls onRefresh and onLoadMore through this listener.
        recyclerView=(XRecyclerView)findViewById(R.id.rx_member);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setLoadingListener(this);
    }

    @Override
    public void onRefresh() {
        pageIndex=1;
        if ("member_person".equals(memberType)){
            titleText.setText("共积累会员");
            presenter.loadMemberList("ALL",scope,shopNumber,"1");
        }else if ("today_person".equals(memberType)){
            titleText.setText("今日会员");
            presenter.loadMemberList("TODAY",scope,shopNumber,"1");
        }else if ("month_person".equals(memberType)){
            titleText.setText("三十天未到店会员");
            presenter.loadMemberList("THIRTY",scope,shopNumber,"1");
        }

    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, so the first load-more after a refresh asks for
        // page "2".
        pageIndex++;
        if ("member_person".equals(memberType)){
            titleText.setText("共积累会员");
            presenter.loadMemberList("ALL",scope,shopNumber,String.valueOf(pageIndex));
        }else if ("today_person".equals(memberType)){
            titleText.setText("今日会员");
            presenter.loadMemberList("TODAY",scope,shopNumber,String.valueOf(pageIndex));
        }else if ("month_person".equals(memberType)){
            titleText.setText("三十天未到店会员");
            presenter.loadMemberList("THIRTY",scope,shopNumber,String.valueOf(pageIndex));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 113 is accepted, although the request is sent with code 110. The list
        // reloads for the chosen shop.
        if (data != null && resultCode == 113) {
            ShopInfo shopInfo = (ShopInfo) data.getSerializableExtra("SHOP_DATA");
            if (shopInfo != null) {
                shop = shopInfo;
                shopNumber = shop.getShopNum();
                scope = "SHOP";
                // onRefresh resets the title to the filter's text, so the shop name is set again
                // after it.
                onRefresh();
                titleText.setText(shop!=null?shop.getShopName()+"":"会员");
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_right:
                // Opens the shop list at position 0 with the isMember flag; the choice returns
                // through onActivityResult.
                List<ShopInfo> shops = (List<ShopInfo>) LoginStore.loadObject(this, "login_userShop.dat");
                Intent intent = new Intent(MemberActivity.this, ShopListActivity.class);
                intent.putExtra("SHOPLIST_INFO", (Serializable) shops);
                intent.putExtra("SHOPLIST_POSITION",0);
                intent.putExtra("isMember",true);
                startActivityForResult(intent, 110);
                break;
        }

    }

    @Override
    public void showTopMemberCount(TopMemberCountVO topMemberCount) {

    }

    /**
     * When first is true, the page is appended to the existing adapter, which an earlier call must
     * have created. When first is false, a new adapter replaces the list, and a null or empty page
     * shows the no-members text instead of the list.
     */
    @Override
    public void showMembers(List<MemberListVO.MemberList> members, boolean first) {
        noVipText.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        if (first){
            adapter.addData(members);
            recyclerView.loadMoreComplete();
        }else{
            if (members==null||members.size()==0) {
                noVipText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);}
            adapter=new MemberAdapter(this,members);
            recyclerView.setAdapter(adapter);
            recyclerView.refreshComplete();
            recyclerView.loadMoreComplete();
        }

    }

    @Override
    public void stopRefresh() {
        recyclerView.z();
    }
}
