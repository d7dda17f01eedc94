/*
 * Lists the accounts carried in the launching intent. onCreate reads the AccountListInfo extra and
 * binds its accountList to a ListView through AccountListAdapter. It then wires the title bar: the
 * left view closes the screen and the right phone icon opens a CallDialog. Tapping any row opens
 * IncomeActitivity with the same whole bean.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.AccountListAdapter;
import com.rennelio.customer.base.dialog.CallDialog;
import com.rennelio.customer.domain.AccountListInfo;
import com.rennelio.customer.home.activity.IncomeActitivity;

/**
 * 账号列表
 */
public class AccountListActivity extends DlbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    ListView accountListView;
    private AccountListInfo accounListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        accounListBean = (AccountListInfo) getIntent().getSerializableExtra("accountList");
        TextView left = (TextView) findViewById(R.id.title_iv_left);
        left.setVisibility(View.VISIBLE);
        TextView title = (TextView) findViewById(R.id.title_text_center);
        title.setText("账户列表");
        ImageView right = (ImageView) findViewById(R.id.title_iv_right);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.icon_phone);
        accountListView = (ListView) findViewById(R.id.acount_lv);
        AccountListAdapter adapter = new AccountListAdapter(this, accounListBean.accountList);
        accountListView.setAdapter(adapter);
        accountListView.setOnItemClickListener(this);
        setClickListeners(this, right, left);
    }

    /**
     * Every row builds the same intent and passes the whole bean under "accounListBean". Position
     * and id are not used.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        Intent intent = new Intent(this, IncomeActitivity.class);
        intent.putExtra("accounListBean", accounListBean);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            case R.id.title_iv_right:
                new CallDialog(this).show();
                break;
            default:
                break;
        }
    }


}
