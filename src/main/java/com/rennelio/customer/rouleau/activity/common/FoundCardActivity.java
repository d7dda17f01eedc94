/*
 * Card-sales query screen. onCreate asks CardSellPresenter for the card kinds and shops of the
 * device's deliverId, and showCardNames fills the two pickers and keeps the backing lists. The
 * query button reads the pickers and date fields, then asks CardSellPresenter for the sales detail
 * and DealQueryPresenter for the first page of transactions over the same range. The two results
 * fill the two lists through showCardSellDetail and showDeals.
 */
package com.rennelio.customer.rouleau.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.rouleau.domain.CardNameInfo;
import com.rennelio.customer.rouleau.domain.DealQueryInfo;
import com.rennelio.customer.rouleau.domain.DetailedCardSellInfo;
import com.rennelio.customer.rouleau.presenter.CardSellPresenter;
import com.rennelio.customer.rouleau.presenter.DealQueryPresenter;
import com.rennelio.customer.rouleau.view.CardNameView;
import com.rennelio.customer.rouleau.view.DealQueryView;
import com.rennelio.customer.utils.DateRangeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 售卡查询：按卡种、门店和日期查售出的储值卡，下面是这段时间的储值卡交易。
 */
public class FoundCardActivity extends DlbBaseActivity implements View.OnClickListener, CardNameView, DealQueryView {
    private Spinner kindSpinner, shopSpinner;
    private EditText startInput, endInput;
    private TextView sellCountText, sellAmountText;
    private ListView sellList, dealList;
    /**
     * Backs the kind picker: picker position n is kinds.get(n). It stays empty until showCardNames
     * gets a non-null list.
     */
    private List<CardNameInfo.CardKindList> kinds = new ArrayList<>();
    /**
     * Backs the shop picker, which has an extra leading row, so picker position n is shops.get(n -
     * 1).
     */
    private List<ShopInfo> shops = new ArrayList<>();
    private CardSellPresenter sellPresenter;
    private DealQueryPresenter dealPresenter;
    private String deliverId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_found_card);
        setTitleAndReturnRight("售卡查询");
        kindSpinner = (Spinner) findViewById(R.id.sp_card_kind);
        shopSpinner = (Spinner) findViewById(R.id.sp_card_shop);
        startInput = (EditText) findViewById(R.id.et_card_start);
        endInput = (EditText) findViewById(R.id.et_card_end);
        sellCountText = (TextView) findViewById(R.id.tv_sell_count);
        sellAmountText = (TextView) findViewById(R.id.tv_sell_amount);
        sellList = (ListView) findViewById(R.id.lv_card_sell);
        dealList = (ListView) findViewById(R.id.lv_card_deal);
        String today = DateRangeUtils.getToday();
        // The start field is prefilled from DateRangeUtils.getDateOffset with 30 and today, and
        // the end field with today.
        startInput.setText(DateRangeUtils.getDateOffset(30, today));
        endInput.setText(today);
        setOnClickListener(this, findViewById(R.id.btn_card_query));
        deliverId = DlbApplication.getInstance().getDeviceName();
        sellPresenter = new CardSellPresenter(this);
        dealPresenter = new DealQueryPresenter(this);
        sellPresenter.loadCardNames(deliverId);
    }

    @Override
    public void onClick(View v) {
        String start = startInput.getText().toString();
        String end = endInput.getText().toString();
        // Before the pickers have adapters, getSelectedItemPosition returns -1, so both filters
        // fall back to empty strings.
        int kind = kindSpinner.getSelectedItemPosition();
        // Position 0 sends an empty id for either filter. A higher kind position indexes kinds as
        // is, while the shop position drops by one for the leading row: shop row 2 sends
        // shops.get(1).
        int shop = shopSpinner.getSelectedItemPosition();
        // Row 0 of each picker is "全部".
        sellPresenter.loadCardSellDetail(deliverId, start, end, "", kind > 0 ? kinds.get(kind).cardKindId : "",
                shop > 0 ? shops.get(shop - 1).getShopNum() : "");
        // The transaction range goes out as one string, with start and end joined by "~", and the
        // request always asks for page 1.
        dealPresenter.queryDeals(start + "~" + end, "1");
    }

    @Override
    public void showCardNames(List<CardNameInfo.CardKindList> cardKindList, List<ShopInfo> shopInfoList) {
        List<String> kindNames = new ArrayList<>();
        // A null kind list leaves the previous kinds in place while the picker is rebuilt from an
        // empty name list.
        if (cardKindList != null) {
            kinds = cardKindList;
            for (CardNameInfo.CardKindList kind : kinds) {
                kindNames.add(kind.name);
            }
        }
        List<String> shopNames = new ArrayList<>();
        // This leading row is why shop positions are shifted by one when a query is built.
        shopNames.add("全部");
        if (shopInfoList != null) {
            shops = shopInfoList;
            for (ShopInfo shop : shops) {
                shopNames.add(shop.getShopName());
            }
        }
        kindSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spiner_text_item, kindNames));
        shopSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spiner_text_item, shopNames));
    }

    @Override
    public void showCardSellDetail(DetailedCardSellInfo detail) {
        sellCountText.setText(detail.sellCount + "张");
        sellAmountText.setText(detail.sellAmount + "元");
        List<String> rows = new ArrayList<>();
        // A null list gives an empty list view, while the totals above still update.
        if (detail.list != null) {
            for (DetailedCardSellInfo.Row row : detail.list) {
                rows.add(row.name + "  " + row.count + "张  " + row.amount + "元");
            }
        }
        sellList.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spiner_text_item, rows));
    }

    @Override
    public void showDeals(List<DealQueryInfo.Deal> deals) {
        List<String> rows = new ArrayList<>();
        for (DealQueryInfo.Deal deal : deals) {
            // Only a type equal to PURCHASE is shown as 购卡; any other type, null included, is
            // shown as 消费.
            rows.add(deal.createTime + "  " + deal.cardNo + "  " + ("PURCHASE".equals(deal.type) ? "购卡" : "消费") + "  " + deal.amount + "元");
        }
        // Each call replaces the whole list, so only the latest page is shown.
        dealList.setAdapter(new ArrayAdapter<>(this, R.layout.custom_spiner_text_item, rows));
    }

    @Override
    public void appendDeals(List<DealQueryInfo.Deal> deals) {
    }
}
