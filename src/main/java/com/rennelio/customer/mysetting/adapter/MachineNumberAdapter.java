/*
 * Array adapter that shows each bound device's serial number in a layout chosen by the caller. A
 * serial number wider than 400 pixels, measured with the text view's own paint, is cut off with an
 * ellipsis at the end. Every call inflates a new view, and the context must be an Activity so its
 * inflater can be used.
 */
package com.rennelio.customer.mysetting.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.mysetting.bean.MachineNotifyVO;

public class MachineNumberAdapter extends ArrayAdapter<MachineNotifyVO.BindList> {

    Context context;
    int layoutResId;

    public MachineNumberAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MachineNotifyVO.BindList item = getItem(position);
        // convertView is ignored, so every call inflates a new row with no parent.
        View view = ((Activity)context).getLayoutInflater().inflate(layoutResId, null);
        TextView numberView = (TextView) view.findViewById(R.id.code_tool_num);
        // TextUtils.ellipsize measures the text with the view's paint and trims it to the
        // 400-pixel width, ending with an ellipsis.
        numberView.setText(TextUtils.ellipsize(item.getSerialNum(), numberView.getPaint(), 400, TextUtils.TruncateAt.END));
        return view;
    }
}
