/*
 * Lists agreements as underlined titles in 《》 brackets; tapping one opens WebInfoActivity with
 * that title and the agreement URL. The adapter keeps the caller's list by reference, so the item
 * count and bound text follow that list. onCreateViewHolder and onBindViewHolder delegate to the
 * public create and bind methods.
 */
package com.rennelio.customer.base.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.base.bean.AgreementVO;
import com.rennelio.customer.message.activity.WebInfoActivity;

import java.util.List;

public class AgreementAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<AgreementVO.AgreementBean> agreements;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createAgreementHolder is the only source of holders for this
        // adapter.
        bindAgreement((AgreementViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAgreementHolder(parent,viewType);
    }

    public AgreementAdapter(Context context,List<AgreementVO.AgreementBean> agreements){
        this.context = context;
        this.agreements = agreements;
    }

    public AgreementViewHolder createAgreementHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means layout parameters from the item's root element are not
        // applied relative to the RecyclerView.
        return new AgreementViewHolder(View.inflate(context, R.layout.item_agreement,null));
    }

    public void bindAgreement(AgreementViewHolder holder, final int position) {
        // setFlags replaces all paint flags with the underline flag alone, so anti-aliasing has to
        // be switched back on right after.
        holder.agreementText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        holder.agreementText.getPaint().setAntiAlias(true);
        holder.agreementText.setText("《"+agreements.get(position).agreementName+"》");
        // The listener captures the position from bind time and reads the list again when clicked.
        holder.agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WebInfoActivity.class);
                intent.putExtra("TITLE", "《"+agreements.get(position).agreementName+"》");
                intent.putExtra("URL", agreements.get(position).agreementUrl);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return agreements.size();
    }


    class AgreementViewHolder extends RecyclerView.ViewHolder {

        private TextView agreementText;

        public AgreementViewHolder(View view) {
            super(view);
            agreementText = (TextView) view.findViewById(R.id.context_h5);
        }
    }
}
