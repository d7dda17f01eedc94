/*
 * Lists marketing activities under a valid tab and an expired tab. onResume re-runs the click for
 * the selected tab, so the list reloads page 1 from MarketItemPresenter on every return. The
 * results rebuild the items list and the adapter together, and a row tap opens MarketNameActivity
 * for the matching item.
 */
package com.rennelio.customer.rouleau.activity.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.rouleau.domain.MarketItemVo;
import com.rennelio.customer.rouleau.presenter.MarketItemPresenter;
import com.rennelio.customer.rouleau.view.MarketItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 营销发放记录：进行中与已结束的营销活动；点一条看详情，右上角发起新的。
 */
public class GrantHistoryActivity extends DlbBaseActivity implements View.OnClickListener, MarketItemView {
    /**
     * Runs parallel to the adapter rows: position n in the list is items.get(n), which the item
     * click relies on.
     */
    private final List<MarketItemVo.MarketItem> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private View validTab, expiredTab;
    private MarketItemPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grant_history);
        setTitleAndReturnRight("发放记录").setText("发起");
        validTab = findViewById(R.id.tv_market_valid);
        expiredTab = findViewById(R.id.tv_market_expired);
        setOnClickListener(this, validTab, expiredTab);
        ListView list = (ListView) findViewById(R.id.lv_market);
        adapter = new ArrayAdapter<>(this, R.layout.custom_spiner_text_item, new ArrayList<String>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MarketItemVo.MarketItem item = items.get(position);
                Intent intent = new Intent(GrantHistoryActivity.this, MarketNameActivity.class);
                // The extras use the keys MarketNameActivity reads. Market_Is_over is true when
                // the expired tab is selected, and it makes the repeat button show there.
                intent.putExtra("Market_Is_over", expiredTab.isSelected());
                intent.putExtra("Market_ActivityNum", item.groupNum);
                intent.putExtra("Market_Name", item.name);
                startActivity(intent);
            }
        });
        presenter = new MarketItemPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume neither tab is selected yet, so the valid tab is chosen.
        onClick(expiredTab.isSelected() ? expiredTab : validTab);
    }

    @Override
    public void onClick(View v) {
        // A click from the title_right view opens the marketing screen without touching the tabs.
        if (v.getId() == R.id.title_right) {
            startActivity(new Intent(this, MarketingActivity.class));
            return;
        }
        validTab.setSelected(v == validTab);
        expiredTab.setSelected(v == expiredTab);
        String loginKey = DlbApplication.getInstance().getDeviceName();
        if (v == validTab) {
            presenter.loadValidMarketItem(loginKey, "1");
        } else {
            presenter.loadExpiredMarketItem(loginKey, "1");
        }
    }

    @Override
    public void showValidMarkets(MarketItemVo vo) {
        items.clear();
        // Both first-page callbacks empty items and then share the append path, so only the new
        // page is listed.
        appendExpiredMarkets(vo);
    }

    @Override
    public void showExpiredMarkets(MarketItemVo vo) {
        items.clear();
        appendExpiredMarkets(vo);
    }

    @Override
    public void appendExpiredMarkets(MarketItemVo vo) {
        if (vo != null && vo.list != null) {
            items.addAll(vo.list);
        }
        adapter.clear();
        // The adapter is rebuilt from all of items on each call, which keeps rows and items
        // aligned. Each row is the name and createTime separated by two spaces.
        for (MarketItemVo.MarketItem item : items) {
            adapter.add(item.name + "  " + item.createTime);
        }
    }
}
