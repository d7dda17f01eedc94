/*
 * Binds campaign entries to item rows: an image loaded with Glide, the title, start and end times,
 * the description and a status image. statusCode turns the status string into a code, and that
 * code sets the status image's visibility. The list given to the constructor is kept and extended
 * in place by addActivities, and taps on a row's image go to the registered listener.
 */
package com.rennelio.customer.message.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennelio.customer.R;
import com.rennelio.customer.domain.ActivityListVO;

import java.util.List;

public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.CampaignViewHolder>{
    Context context;
    List<ActivityListVO.ActivityResultList> activities;
    OnCampaignClickListener listener;
    public CampaignAdapter(Context context,List<ActivityListVO.ActivityResultList> activities){
        this.context=context;
        this.activities=activities;
    }

    public void setOnCampaignClickListener(OnCampaignClickListener listener){
        this.listener=listener;
    }

    /**
     * Maps "PREPARE" to 1, "RUNNING" to 2 and "EXPIRED" to 3, while "INDEX_DISABLE" and any other
     * string give 0. A null string throws NullPointerException from the switch.
     */
    private int statusCode(String json){
        switch (json){
            case "EXPIRED":
                return 3;
            case "PREPARE":
                return 1;
            case "RUNNING":
                return 2;
            case "INDEX_DISABLE":
                return 0;
        }
        return 0;
    }

    /**
     * Codes 0 and 3 show the status image, and 1 and 2 hide it. Each bind sets it explicitly,
     * which matters because row views are recycled: "RUNNING" gives 2 and hides the image that a
     * previous "EXPIRED" row left visible.
     */
    private void updateStatusView(CampaignViewHolder holder,int status){
        switch (status){
            case 0:
                //不显示
                holder.status.setVisibility(View.VISIBLE);
                break;
            case 1:
                //待进行
                holder.status.setVisibility(View.GONE);
                break;
            case 2:
                //进行中
                holder.status.setVisibility(View.GONE);
                break;
            case 3:
                //已结束
                holder.status.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_campaign,null);
        return new CampaignViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CampaignViewHolder holder, int position) {
        int status=statusCode(activities.get(position).statusType);

        Glide.with(context).load(activities.get(position).articleImageUrl).into(holder.image);
        holder.title.setText(activities.get(position).name);
        holder.startTime.setText(activities.get(position).gmtStartTime);
        holder.endTime.setText(activities.get(position).gmtEndTime);
        holder.content.setText(activities.get(position).description);

        updateStatusView(holder, status);

        // The listener is read at tap time, so one set after binding still receives clicks. With
        // none set, taps are ignored.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onCampaignClick(activities.get(position));
                }
            }
        });
    }

    /**
     * Appends to the list held since construction, so that list must accept additions. Every row
     * is then rebound.
     */
    public void addActivities(List<ActivityListVO.ActivityResultList> activities){
        this.activities.addAll(activities);
        this.notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return activities.size();
    }

    class CampaignViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView title,startTime,endTime,content;
        public ImageView status;
        public CampaignViewHolder(View itemView) {
            super(itemView);
            image=(ImageView)itemView.findViewById(R.id.adv_content_img);
            title=(TextView)itemView.findViewById(R.id.activity_title);
            startTime=(TextView)itemView.findViewById(R.id.activity_start_time);
            endTime=(TextView)itemView.findViewById(R.id.activity_end_time);
            content=(TextView)itemView.findViewById(R.id.activity_content);
            status=(ImageView)itemView.findViewById(R.id.adv_status);
        }
    }

    public interface OnCampaignClickListener{
        public void onCampaignClick(ActivityListVO.ActivityResultList result);
    }
}
