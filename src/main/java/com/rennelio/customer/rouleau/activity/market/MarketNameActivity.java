/*
 * Detail screen for one marketing activity, identified by the Market_ActivityNum extra. onCreate
 * starts three loads for that groupNum: the detail, this month's shops and the message. Their
 * results fill the views through the MarketDetailView callbacks. The repeat button is shown only
 * for ended activities and goes through a separate presenter acting for MarketTextView.
 */
package com.rennelio.customer.rouleau.activity.market;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.rouleau.domain.MarketDetailInfo;
import com.rennelio.customer.rouleau.domain.MarketMessage;
import com.rennelio.customer.rouleau.domain.MarketShops;
import com.rennelio.customer.rouleau.event.CouponStateUpdateEvent;
import com.rennelio.customer.rouleau.presenter.MarketDetailPresenter;
import com.rennelio.customer.rouleau.view.MarketDetailView;
import com.rennelio.customer.rouleau.view.MarketTextView;

import org.greenrobot.eventbus.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 一次营销活动：时间、状态、门店及本月发放，活动说明；已结束的可以再次发起。
 */
public class MarketNameActivity extends DlbBaseActivity implements View.OnClickListener, MarketDetailView, MarketTextView {
    private TextView statusText, timeText, shopCountText, messageText;
    private ListView shopList;
    private String groupNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_name);
        setTitleAndReturnRight(getIntent().getStringExtra("Market_Name"));
        groupNum = getIntent().getStringExtra("Market_ActivityNum");
        statusText = (TextView) findViewById(R.id.tv_market_status);
        timeText = (TextView) findViewById(R.id.tv_market_time);
        shopCountText = (TextView) findViewById(R.id.tv_market_shop_count);
        messageText = (TextView) findViewById(R.id.tv_market_message);
        shopList = (ListView) findViewById(R.id.lv_market_shop);
        View again = findViewById(R.id.btn_market_again);
        // A missing extra counts as not ended, so the repeat button stays hidden.
        again.setVisibility(getIntent().getBooleanExtra("Market_Is_over", false) ? View.VISIBLE : View.GONE);
        setOnClickListener(this, again);
        // The cast picks the MarketDetailView role of this activity, which implements both view
        // types.
        MarketDetailPresenter presenter = new MarketDetailPresenter((MarketDetailView) this);
        presenter.loadMarketDetail(groupNum);
        // The month is the device's current date, formatted as yyyy-MM in the default locale and
        // time zone.
        presenter.loadMarketShops(groupNum, new SimpleDateFormat("yyyy-MM").format(new Date()));
        presenter.loadMarketMessage(groupNum);
    }

    @Override
    public void onClick(View v) {
        // A new presenter is built on each click, this time with the MarketTextView role;
        // onMarketTextSubmitted reports success.
        new MarketDetailPresenter((MarketTextView) this).loadMarketText(groupNum);
    }

    @Override
    public void showMarketDetail(MarketDetailInfo info) {
        // Only the status VALID shows 进行中; every other value, null included, shows 已结束.
        statusText.setText("VALID".equals(info.status) ? "进行中" : "已结束");
        timeText.setText(info.beginTime + " 至 " + info.endTime);
        shopCountText.setText(info.shopCount + "家");
    }

    @Override
    public void showMarketShops(MarketShops shops) {
        List<String> rows = new ArrayList<>();
        // A null shop list yields an empty list view. With a grant count of 12, a row reads the
        // shop name followed by two spaces and 本月发放12张.
        if (shops.shopList != null) {
            for (MarketShops.Shop shop : shops.shopList) {
                rows.add(shop.shopName + "  本月发放" + shop.grantCount + "张");
            }
        }
        shopList.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spiner_text_item, rows));
    }

    @Override
    public void showMarketMessage(MarketMessage message) {
        messageText.setText(message.content);
    }

    @Override
    public void onMarketTextSubmitted() {
        showToastInfo("已再次发起");
        // Posted on the default EventBus for any subscribers of CouponStateUpdateEvent, and then
        // the screen closes.
        EventBus.getDefault().post(new CouponStateUpdateEvent());
        finish();
    }
}
