/*
 * Supplies square thumbnails for a grid of picked pictures. Each cell's image view is sized to the
 * screen width divided by the configured column count, and Glide loads the item's uri into it with
 * center cropping and a placeholder. Cell views are recycled through a ViewHolder kept in the
 * view's tag, so inflation and the image view lookup happen once per created cell.
 */
package com.rennelio.customer.certification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rennelio.customer.R;
import com.rennelio.customer.certification.bean.MediaStoreData;

import java.util.List;

public class GridPictureAdapter extends BaseAdapter{
    private final List<MediaStoreData> pictures;
    /**
     * Both values are read once in the constructor, so a configuration change after the adapter is
     * built does not resize cells; columnCount must be positive because getView divides by it.
     */
    int screenWidth=0;
    int columnCount =0;

    public GridPictureAdapter(Context context, List<MediaStoreData>  pictures) {
        this.pictures = pictures;
        screenWidth=context.getResources().getDisplayMetrics().widthPixels;
        columnCount=context.getResources().getInteger(R.integer.activity_picture_select_grid_columns);
    }

    @Override
    public int getCount() {
        return pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_picture_item, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // With a 1080 px wide screen and 4 columns each cell is 270 px square; integer division
        // drops any remainder, so 1080 / 7 gives 154 px cells and leaves 2 px of width unused.
        viewHolder.imageView.getLayoutParams().width=screenWidth/columnCount;
        viewHolder.imageView.getLayoutParams().height=screenWidth/columnCount;
        // Neither the memory nor the disk cache is used, so every bind, including rebinding a
        // recycled cell while scrolling, reloads the picture from its uri and shows the
        // placeholder until it arrives.
        Glide.with(parent.getContext())
                .load(pictures.get(position).uri)
                .centerCrop()
                .placeholder(R.drawable.up_shop_door)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(viewHolder.imageView);
        return convertView;
    }

    public static final class ViewHolder {
        private final ImageView imageView;

        public ViewHolder(final View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
        }
    }



}
