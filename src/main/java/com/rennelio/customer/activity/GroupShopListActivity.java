/*
 * Lists the shops to choose from for the group query and stores the choice for GroupQueryActivity.
 * The list is fetched once in onCreate using the device name. Tapping a row only records its
 * position under the MARK preference and refreshes the selection. The confirm button turns MARK
 * into shop values written under keys prefixed with GroupQueryActivity's simple name, then
 * finishes, so the query screen reads them in its onResume.
 */
package com.rennelio.customer.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import okhttp3.Request;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.GroupShopAdapter;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.GroupQueryShopListInfo;
import com.rennelio.customer.request.impl.GroupShopListRequest;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.utils.SpUtils;

public class GroupShopListActivity extends DlbBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lv_shoplist;
    private GroupShopAdapter groupShopAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_list);
        TextView title_iv_left = (TextView) findViewById(R.id.title_iv_left);
        title_iv_left.setVisibility(View.VISIBLE);
        title_iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title_text_center = (TextView) findViewById(R.id.title_text_center);
        title_text_center.setText("汇总查询");
        ImageView title_iv_right = (ImageView) findViewById(R.id.title_iv_right);
        title_iv_right.setVisibility(View.INVISIBLE);
        lv_shoplist = (ListView) findViewById(R.id.lv_group_shoplist);
        Button button = (Button) findViewById(R.id.btn_group_query);
        button.setOnClickListener(this);
        // The loading indicator goes up before the request, and the failure and success callbacks
        // both hide it.
        showLoading("");
       loadShops();
        lv_shoplist.setOnItemClickListener(this);
    }

    public void loadShops() {
        GroupShopListRequest request=new GroupShopListRequest();
        // The device name is the identifier here, the same value GroupQueryActivity falls back to
        // when no shop is chosen.
        request.requestShopList(DlbApplication.getInstance().getDeviceName(), new ApiCallback<GroupQueryShopListInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {
                showToast("系统错误");
                hideLoading();
            }

            @Override
            public void onSuccess(Object t) {
                // onSuccess receives an Object, so it is cast back to the typed response.
                ApiResponse<GroupQueryShopListInfo> response = (ApiResponse<GroupQueryShopListInfo>) t;
                hideLoading();
                if (response.isSuccess()) {
                    GroupQueryShopListInfo info = response.getData();
                    // The adapter exists only after a successful load; until then groupShopAdapter
                    // is null.
                    groupShopAdapter = new GroupShopAdapter(GroupShopListActivity.this, info.shopList);
                    lv_shoplist.setAdapter(groupShopAdapter);
                }else {
                    showToast(response.getMessage());
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        groupShopAdapter.setSelectedPosition(position);
        groupShopAdapter.notifyDataSetChanged();
        // The position is kept in preferences rather than a field; GroupQueryActivity's
        // clearPreferences later resets it to 0.
        SpUtils.putInt(this, "MARK", position);
    }

    @Override
    public void onClick(View v) {
        // Defaults to 0 when nothing was tapped. Position 0 stands for all shops and writes the
        // default values. Any other position n maps to shop list index n - 1: tapping position 3
        // stores the shop at index 2.
        int mark = SpUtils.getInt(this, "MARK", 0);
        if (mark == 0) {
            SpUtils.putString(GroupShopListActivity.this, GroupQueryActivity.class.getSimpleName() + "customerNum", "");
            SpUtils.putString(GroupShopListActivity.this, GroupQueryActivity.class.getSimpleName() + "shopName", "全部店铺");
            SpUtils.putString(GroupShopListActivity.this, GroupQueryActivity.class.getSimpleName() + "shopNum", "");
            finish();
        } else {
            String customerNum = groupShopAdapter.getShopList().get(mark - 1).customerNum;
            String shopNum = groupShopAdapter.getShopList().get(mark - 1).shopNum;
            String shopName = groupShopAdapter.getShopList().get(mark - 1).shopName;
            SpUtils.putString(GroupShopListActivity.this, GroupQueryActivity.class.getSimpleName() + "customerNum", customerNum);
            SpUtils.putString(GroupShopListActivity.this, GroupQueryActivity.class.getSimpleName() + "shopNum", shopNum);
            SpUtils.putString(GroupShopListActivity.this, GroupQueryActivity.class.getSimpleName() + "shopName", shopName);
            finish();
        }
    }

}
