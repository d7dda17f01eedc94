/*
 * Binds system messages to rows that show a labelled summary, and forwards taps on a row's click
 * area to the registered listener. The constructor's list is kept and grown in place by
 * addMessages.
 */
package com.rennelio.customer.message.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.MessageInfo;
import com.rennelio.customer.utils.SpanUtils;

import java.util.List;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    Context context;
    List<MessageInfo.MessageInfoList> messages;
    OnMessageClickListener listener;
    public MessageAdapter (Context context, List<MessageInfo.MessageInfoList> messages){
        this.context=context;
        this.messages=messages;
    }

    public void setOnMessageClickListener(OnMessageClickListener listener){
        this.listener=listener;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_system_message,null);
        return new MessageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // The label before the summary is five characters long, so the range from 5 to
        // message.length() given to SpanUtils covers exactly the summary. For example, the summary
        // "Hi" gives a message of length 7 and the range 5 to 7.
        String message="消息详情:"+messages.get(position).summary;
        holder.summary.setText(SpanUtils.createColoredText(message, Color.parseColor("#757575"),5,message.length()));
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is looked up on each tap, so one set after binding still applies.
                // Without one, taps do nothing.
                if(listener!=null){
                    listener.onMessageClick(messages.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Appends to the list held since construction, so that list must accept additions.
     * notifyDataSetChanged then rebinds all rows.
     */
    public void addMessages(List<MessageInfo.MessageInfoList> messages){
        this.messages.addAll(messages);
        this.notifyDataSetChanged();
    }

    class MessageViewHolder extends RecyclerView.ViewHolder{
        private final TextView summary;
        private final LinearLayout clickArea;
        public MessageViewHolder(View itemView) {
            super(itemView);

            summary=  (TextView)itemView.findViewById(R.id.tv_system_conten);
            clickArea=(LinearLayout)itemView.findViewById(R.id.ll_system_cilck);
        }
    }

    public interface OnMessageClickListener{
        public void onMessageClick(MessageInfo.MessageInfoList item);
    }
}
