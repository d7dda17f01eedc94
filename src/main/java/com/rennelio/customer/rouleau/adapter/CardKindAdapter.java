/*
 * Binds card kinds to rows with a name, a price line and one shelf button, and sends button taps
 * to a CardShelfView. A single isOff flag, fixed at construction, decides for every row both the
 * button label and the action sent: "UP" for an off-shelf list, "DOWN" for an on-sale one. The
 * list is stored as passed, so the caller must notify the adapter after changing it.
 */
package com.rennelio.customer.rouleau.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.domain.CardKindInfo;
import com.rennelio.customer.rouleau.view.CardShelfView;

import java.util.List;

/**
 * 储值卡卡种：名称、售价/面值，按钮下架（在售）或上架（已下架）。
 */
public class CardKindAdapter extends RecyclerView.Adapter<CardKindAdapter.Holder> {
    private final Context context;
    private final List<CardKindInfo.CardKindList> kinds;
    private final CardShelfView shelfView;
    private final boolean isOff;

    public CardKindAdapter(Context context, List<CardKindInfo.CardKindList> kinds, CardShelfView shelfView,
                           boolean isOff, String ckType) {
        this.context = context;
        this.kinds = kinds;
        this.shelfView = shelfView;
        this.isOff = isOff;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_card_kind, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final CardKindInfo.CardKindList kind = kinds.get(position);
        holder.name.setText(kind.name);
        // For a price of 50 and a faceValue of 60 this reads 售价50元  面值60元.
        holder.price.setText("售价" + kind.price + "元  面值" + kind.faceValue + "元");
        holder.shelf.setText(isOff ? "上架" : "下架");
        // A new listener is set on every bind, so a recycled holder acts on the row it now shows;
        // the kind is captured as final for the click.
        holder.shelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shelfView.shelveCard(kind.cardKindId, kind.status, isOff ? "UP" : "DOWN");
            }
        });
    }

    @Override
    public int getItemCount() {
        return kinds.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;
        final Button shelf;

        Holder(View v) {
            super(v);
            name = (TextView) v.findViewById(R.id.tv_card_kind_name);
            price = (TextView) v.findViewById(R.id.tv_card_kind_price);
            shelf = (Button) v.findViewById(R.id.btn_card_shelf);
        }
    }
}
