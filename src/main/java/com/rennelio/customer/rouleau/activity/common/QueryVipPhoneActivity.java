/*
 * Queries member phone numbers for a date range. The isOrder extra, read once, decides between
 * order members and card members. The query button asks PhonePresenter for page 1 of the chosen
 * kind. Either showPhone overload turns the result into rows and passes them to show, which owns
 * the single list adapter.
 */
package com.rennelio.customer.rouleau.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.home.bean.CardPhoneVO;
import com.rennelio.customer.home.bean.OrderPhoneVO;
import com.rennelio.customer.rouleau.presenter.PhonePresenter;
import com.rennelio.customer.rouleau.view.PhoneView;
import com.rennelio.customer.utils.DateRangeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 会员手机号查询：一段时间内下单的会员（isOrder）或办卡的会员。
 */
public class QueryVipPhoneActivity extends DlbBaseActivity implements View.OnClickListener, PhoneView {
    private EditText startInput, endInput;
    private ListView phoneList;
    private ArrayAdapter<String> adapter;
    private PhonePresenter presenter;
    /**
     * A missing extra means false, so card members are queried.
     */
    private boolean isOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query_vip_phone);
        isOrder = getIntent().getBooleanExtra("isOrder", false);
        setTitleAndReturnRight(isOrder ? "下单会员手机号" : "办卡会员手机号");
        startInput = (EditText) findViewById(R.id.et_phone_start);
        endInput = (EditText) findViewById(R.id.et_phone_end);
        phoneList = (ListView) findViewById(R.id.lv_vip_phone);
        // One adapter serves the whole life of the screen; show clears it or appends to it instead
        // of replacing it.
        adapter = new ArrayAdapter<>(this, R.layout.custom_spiner_text_item, new ArrayList<String>());
        phoneList.setAdapter(adapter);
        String today = DateRangeUtils.getToday();
        startInput.setText(DateRangeUtils.getDateOffset(30, today));
        endInput.setText(today);
        setOnClickListener(this, findViewById(R.id.btn_phone_query));
        presenter = new PhonePresenter(this);
    }

    @Override
    public void onClick(View v) {
        String deliverId = DlbApplication.getInstance().getDeviceName();
        String start = startInput.getText().toString();
        String end = endInput.getText().toString();
        if (isOrder) {
            // Both branches always ask for page 1, with the device name as deliverId.
            presenter.loadOrderPhone(deliverId, start, end, "1");
        } else {
            presenter.loadCardPhone(deliverId, start, end, "1");
        }
    }

    @Override
    public void showPhone(CardPhoneVO data, boolean firstPage) {
        List<String> rows = new ArrayList<>();
        // A null result or a null phone list yields no rows, which show reports as 暂无数据.
        if (data != null && data.phoneList != null) {
            for (CardPhoneVO.Phone phone : data.phoneList) {
                rows.add(phone.name + "  " + phone.phone + "  " + phone.time);
            }
        }
        show(rows, firstPage);
    }

    @Override
    public void showPhone(OrderPhoneVO data, boolean firstPage) {
        List<String> rows = new ArrayList<>();
        if (data != null && data.phoneList != null) {
            for (OrderPhoneVO.Phone phone : data.phoneList) {
                rows.add(phone.name + "  " + phone.phone + "  " + phone.time);
            }
        }
        show(rows, firstPage);
    }

    private void show(List<String> rows, boolean firstPage) {
        if (firstPage) {
            // A first page replaces what is listed, and a later page is appended after it.
            adapter.clear();
        }
        if (rows.isEmpty()) {
            // The toast fires for any empty batch, also on a later page, and the rows already
            // listed stay.
            showToastInfo("暂无数据");
        }
        adapter.addAll(rows);
    }
}
