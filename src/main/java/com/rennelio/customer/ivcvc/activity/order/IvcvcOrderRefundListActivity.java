/*
 * Lists the refunded orders. onReload builds a signed first-page request for order type 3 and
 * hands it to an OrderPresenter, which calls back onOrdersLoaded with the page. Each order becomes
 * a single header row, with no goods or footer rows, and every load replaces the adapter.
 */
package com.rennelio.customer.ivcvc.activity.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.DlbConstants;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.ivcvc.adapter.OrderListAdapter;
import com.rennelio.customer.ivcvc.bean.CompletedOrderMainListVO;
import com.rennelio.customer.ivcvc.bean.ListVO;
import com.rennelio.customer.ivcvc.presenter.OrderPresenter;
import com.rennelio.customer.ivcvc.view.OrderMainView;
import com.rennelio.customer.utils.DeviceUtil;
import com.rennelio.customer.utils.IvcvcUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The refunded self-order orders (order type 3), one header row per order.
 */
public class IvcvcOrderRefundListActivity extends DlbBaseActivity implements OrderMainView {
    private RecyclerView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ivcvc_order_refund_list);
        setTitleAndReturnRight("退款管理");
        listView = (RecyclerView) findViewById(R.id.ivcvc_refund_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        onReload();
    }

    /**
     * Every reload asks for page 1 only, with loadType 3 and next false, so later pages are never
     * fetched here.
     */
    @Override
    public void onReload() {
        // The same timestamp string and machine code go into both the parameters and the sign, so
        // the two must stay in step.
        String time = System.currentTimeMillis() + "";
        String m = DeviceUtil.getMachineCode(DlbApplication.getInstance());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("customerNum", IvcvcUtil.getCustomerNum());
        map.put("storesID", IvcvcUtil.getStoresId(this));
        map.put("orderType", 3);
        map.put("page", 1);
        map.put("uid", IvcvcUtil.getUid());
        map.put("version", DlbConstants.IVCVC_VERSION_VALUE);
        map.put("timestamp", time);
        map.put("machineCode", m);
        map.put("sign", IvcvcUtil.sign(m, DlbConstants.IVCVC_VERSION_VALUE, time, "SIGN_KEY_PLACEHOLDER"));
        // A new presenter is made for each call, and it holds this activity as its view until the
        // response arrives.
        new OrderPresenter(this).requestOrders(map, 3, false);
    }

    @Override
    public void onOrdersLoaded(int loadType, Map<String, Object> request, CompletedOrderMainListVO orders, boolean next) {
        List<ListVO> rows = new ArrayList<ListVO>();
        for (CompletedOrderMainListVO.List order : orders.getList()) {
            ListVO row = new ListVO();
            row.type = 1;
            row.orderType = 3;
            row.OrdersCode = order.getOrderCode();
            row.TakeNumber = order.getTakeNumber();
            row.AddTime = order.getAddTime();
            // For these rows the header's price column shows the refunded amount, not the paid
            // price.
            row.RealPrice = order.getRefundMoney();
            rows.add(row);
        }
        // No click listener is set on the adapter, so tapping these rows does nothing.
        listView.setAdapter(new OrderListAdapter(this, rows));
    }
}
