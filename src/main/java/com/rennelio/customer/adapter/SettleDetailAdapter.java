/*
 * Supplies the row text and tap routing that SettleRowsAdapter needs for one settlement's entries,
 * joining four preformatted fields with double spaces. A tap reaches an optional listener along
 * with the row's position.
 */
package com.rennelio.customer.adapter;

import com.rennelio.customer.domain.SettleDetailItemVO;

import java.util.List;

/**
 * Entry rows of one settlement (date, kind, amount, fee).
 */
public class SettleDetailAdapter extends SettleRowsAdapter<SettleDetailItemVO> {

    public interface OnItemClickListener {
        void onItemClick(SettleDetailItemVO settle, int position);
    }

    private OnItemClickListener listener;

    public SettleDetailAdapter(List<SettleDetailItemVO> items) {
        super(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String rowText(SettleDetailItemVO item) {
        return item.getFormatDate() + "  " + item.getChangeTypeMsg() + "  "
                + item.getFormatAmount() + "  " + item.getFormatFee();
    }

    @Override
    void onRowClick(SettleDetailItemVO item, int position) {
        // With no listener set, a tap does nothing.
        if (listener != null) {
            listener.onItemClick(item, position);
        }
    }
}
