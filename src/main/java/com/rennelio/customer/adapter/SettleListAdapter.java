/*
 * Supplies the row text and tap handling that SettleRowsAdapter needs for the settlement list: the
 * long date-time, the total after a yuan sign, and the status message. A tap reaches
 * openSettleDetail only when a listener is set.
 */
package com.rennelio.customer.adapter;

import com.rennelio.customer.domain.SettleListItemVO;

import java.util.List;

/**
 * Settlement rows (time, amount, status); a tap opens the settlement.
 */
public class SettleListAdapter extends SettleRowsAdapter<SettleListItemVO> {

    public interface OnItemClickListener {
        void openSettleDetail(SettleListItemVO settle, int position);
    }

    private OnItemClickListener listener;

    public SettleListAdapter(List<SettleListItemVO> items) {
        super(items);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String rowText(SettleListItemVO item) {
        // The total is shown as returned, with no formatting here.
        return item.getFormatLongDateTime() + "  ￥" + item.getTotalAmount() + "  " + item.getSettleStatusMsg();
    }

    @Override
    void onRowClick(SettleListItemVO item, int position) {
        if (listener != null) {
            listener.openSettleDetail(item, position);
        }
    }
}
