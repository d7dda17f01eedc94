/*
 * Drives the home screen as a fixed three-row RecyclerView whose view type equals the position.
 * Banner and today's data are kept in fields and applied when their rows bind, and each setter
 * asks for a rebind of that one row. The grid holder is fed directly instead: every item is stored
 * in gridData and pushed to the live holder if there is one, and when the grid row is created
 * anew, the stored items and the last message are replayed into it.
 */
package com.rennelio.customer.home.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.rennelio.customer.R;
import com.rennelio.customer.domain.ActivityListVO;
import com.rennelio.customer.home.bean.AppListVO;
import com.rennelio.customer.home.bean.CardIsOpen;
import com.rennelio.customer.home.bean.HomeBannerHolder;
import com.rennelio.customer.home.bean.HomeGridViewHolder;
import com.rennelio.customer.home.bean.HomeOrderHolder;
import com.rennelio.customer.home.bean.NativeListVO;
import com.rennelio.customer.home.bean.TodayDataVO;
import com.rennelio.customer.message.bean.MessageVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页列表：0 广告，1 今日数据，2 应用宫格。宫格只累加，所以交给它的数据记下来，宫格重建时再交一次。
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These constants are also row positions, because getItemViewType returns the position and
     * notifyItemChanged takes them as positions.
     */
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_ORDER = 1;
    private static final int TYPE_GRID = 2;

    private final FragmentActivity activity;
    private ActivityListVO banner;
    private TodayDataVO todayData;
    private String dayCount;
    private MessageVO message;
    /**
     * Every item handed to the grid since the last clear(), in arrival order; it is replayed into
     * each newly created grid holder.
     */
    private final List<Object> gridData = new ArrayList<>();
    /**
     * Null until the grid row is first created, so until then the setters only buffer.
     */
    private HomeGridViewHolder gridHolder;

    public HomeAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_BANNER:
                return new HomeBannerHolder(activity, R.layout.home_item_banner, parent);
            case TYPE_ORDER:
                return new HomeOrderHolder(activity, R.layout.home_item_order, parent);
            default:
                // After setAppList(card, apps), gridData holds [card, apps], and a fresh holder
                // receives both again in that order.
                gridHolder = new HomeGridViewHolder(activity, R.layout.home_item_grid, parent);
                for (Object item : gridData) {
                    gridHolder.setData(item);
                }
                if (message != null) {
                    gridHolder.setActivity(message);
                }
                return gridHolder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The grid row is never bound here, since it gets its data through the holder directly;
        // the banner row is not bound while banner is null.
        if (holder instanceof HomeBannerHolder && banner != null) {
            ((HomeBannerHolder) holder).setData(banner);
        } else if (holder instanceof HomeOrderHolder) {
            if (todayData != null) {
                ((HomeOrderHolder) holder).setData(todayData);
            }
            if (dayCount != null) {
                ((HomeOrderHolder) holder).setVip(dayCount);
            }
        }
    }

    public void setBanner(ActivityListVO banner) {
        this.banner = banner;
        notifyItemChanged(TYPE_BANNER);
    }

    public void setTodayData(TodayDataVO todayData) {
        this.todayData = todayData;
        notifyItemChanged(TYPE_ORDER);
    }

    public void setDayCount(String dayCount) {
        this.dayCount = dayCount;
        notifyItemChanged(TYPE_ORDER);
    }

    /**
     * Not stored in gridData: only the latest message is kept, set on the live holder now or on
     * the next one created.
     */
    public void setMessage(MessageVO message) {
        this.message = message;
        if (gridHolder != null) {
            gridHolder.setActivity(message);
        }
    }

    public void setCardIsOpen(CardIsOpen cardIsOpen) {
        toGrid(cardIsOpen);
    }

    /**
     * The card status goes to the grid before the app list.
     */
    public void setAppList(CardIsOpen cardIsOpen, AppListVO appListVO) {
        toGrid(cardIsOpen);
        toGrid(appListVO);
    }

    public void setNativeList(CardIsOpen cardIsOpen, NativeListVO nativeListVO) {
        toGrid(cardIsOpen);
        toGrid(nativeListVO);
    }

    /**
     * 刷新前清空宫格
     */
    public void clear() {
        gridData.clear();
        if (gridHolder != null) {
            gridHolder.resetList();
        }
    }

    private void toGrid(Object item) {
        gridData.add(item);
        if (gridHolder != null) {
            gridHolder.setData(item);
        }
    }
}
