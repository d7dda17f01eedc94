/*
 * Looks up tvContent once in the constructor, so the given layout must contain that id, and
 * exposes it so the callback can write into it. On each highlight the callback receives the
 * entry's x and its y as text, for example "1.5", before super.refreshContent runs. The marker is
 * therefore measured with the new text.
 */
package com.rennelio.customer.rouleau.view;

import android.content.Context;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.chart_3_0_1v.components.MarkerView;
import com.rennelio.customer.rouleau.chart_3_0_1v.data.Entry;
import com.rennelio.customer.rouleau.chart_3_0_1v.highlight.Highlight;

/**
 * 折线图上点中的点的提示框：内容由 MarkerCallBack 按点的 x 填写。
 */
public class ChartMarkerView extends MarkerView {
    private final TextView tvContent;
    private MarkerCallBack callBack;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tvContent);
    }

    public void setCallBack(MarkerCallBack callBack) {
        this.callBack = callBack;
    }

    public TextView getTvContent() {
        return tvContent;
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (callBack != null) {
            callBack.refreshContent(e.getX(), String.valueOf(e.getY()));
        }
        super.refreshContent(e, highlight);
    }

    public interface MarkerCallBack {
        void refreshContent(float x, String value);
    }
}
