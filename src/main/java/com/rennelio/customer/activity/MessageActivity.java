/*
 * Shows a paged list of messages and opens a tapped message's link in WebInfoActivity.
 * MessageListPresenter fetches pages on request and calls back showMessageList with the items and
 * whether the page was a follow-up page. The activity keeps the current page number in pageNum.
 * Page 1 is requested on every resume and on swipe-to-refresh, and scrolling to the end asks for
 * the next page. Leaving through the title-bar back control posts a RefreshEvent on the default
 * EventBus.
 */
package com.rennelio.customer.activity;


import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.message.activity.WebInfoActivity;
import com.rennelio.customer.message.adapter.MessageAdapter;
import com.rennelio.customer.message.callback.MessageListCallback;
import com.rennelio.customer.event.RefreshEvent;
import com.rennelio.customer.domain.MessageInfo;
import com.rennelio.customer.message.presenter.MessageListPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Title:MessageActivity
 * <p/>
 * Description:消息活动
 * <p/>
 */
public class MessageActivity extends DlbBaseActivity implements View.OnClickListener, MessageAdapter.OnMessageClickListener, MessageListCallback, SwipeRefreshLayout.OnRefreshListener, XRecyclerView.LoadingListener
{

    MessageAdapter adapter;
    MessageListPresenter presenter;
    SwipeRefreshLayout refreshLayout;
    XRecyclerView messageList;
    /**
     * The page counter is kept as decimal text, so every change parses it with Integer.parseInt
     * and stores the result back as a string.
     */
    String pageNum = "1";
    public static boolean messageVisible = false;
    public static boolean pendingRefresh = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        TextView txtTitle = (TextView) findViewById(R.id.title_text_center);
        txtTitle.setText("消息中心");
        TextView txtBack = (TextView) findViewById(R.id.title_iv_left);
        txtBack.setOnClickListener(this);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh_message);
        messageList = (XRecyclerView) findViewById(R.id.list_message);
        // The presenter gets this activity as its MessageListCallback, so loaded pages come back
        // through showMessageList. An empty adapter is attached below so the list already has one
        // before the first page arrives.
        presenter = new MessageListPresenter(this);
        //初始化数据
        adapter = new MessageAdapter(this, new ArrayList<MessageInfo.MessageInfoList>());

        // Configure the refreshing colors
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.normal_red));
        refreshLayout.setOnRefreshListener(this);
        // Configure XRecyclerView
        messageList.setPullRefreshEnabled(false);
        // XRecyclerView's own pull-to-refresh is off because the enclosing SwipeRefreshLayout
        // handles it through onRefresh. Only the load-more footer stays active, and it triggers
        // onLoadMore.
        messageList.setLoadingMoreEnabled(true);
        messageList.setLaodingMoreProgressStyle(22);
        messageList.setLoadingListener(this);
        messageList.setIndicatorColor(getResources().getColor(R.color.normal_red));
        // Set decoration of recycler view
        messageList.addItemDecoration(new RecyclerView.ItemDecoration()
        {

            // One Paint is reused for every frame, and its color is set again in each onDrawOver
            // call.
            private Paint paint = new Paint();
            private int color = 0xfff4f4f4; // Color of dividers fo section
            // Height in pixels of the band drawn under each row.
            private int padding = 24;

            // onDrawOver runs after the rows are drawn, so the band is painted on top of whatever
            // lies just below each row's bottom edge.
            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
            {
                super.onDrawOver(c, parent, state);
                paint.setColor(color);
                drawDividers(c, parent);
            }

            // Draws a band of the given height below every child
            protected void drawDividers(Canvas c, RecyclerView parent)
            {
                final int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();

                for (int i = 0; i < childCount; i++)
                {
                    View child = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    // Because bottom equals top, the band's height is padding alone. Example: a
                    // row with bottom 300 and bottomMargin 0 gets a rectangle from y=300 to y=324
                    // across the padded width.
                    int top = child.getBottom() + params.bottomMargin;
                    int bottom = top;
                    c.drawRect(left, top, right, bottom + padding, paint);
                }
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        messageList.setLayoutManager(manager);
        adapter.setOnMessageClickListener(this);
        messageList.setAdapter(adapter);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Resetting to page 1 on every resume reloads the first page whenever the screen comes
        // back into view, including after WebInfoActivity closes.
        pageNum = "1";
        presenter.loadMessages(pageNum);
    }

    @Override
    public void showMessageList(List<MessageInfo.MessageInfoList> messageItems, boolean isMore)
    {
        // A failed page comes as null and leaves the list alone; a failed later page steps the
        // counter back so it is asked for again. The first page replaces the whole
        // list. Any other page is appended after the current items.
        if (messageItems == null)
        {
            if (isMore)
            {
                // Example: pageNum "3" becomes "2", so the next load-more asks for page 3 again.
                // At "1", Math.max keeps it at "1".
                pageNum = Math.max(1, Integer.parseInt(pageNum) - 1) + "";
            }
            return;
        }
        if (!isMore)
        {
            // The click listener is attached again because the listener set in onCreate belongs to
            // the adapter being replaced.
            adapter = new MessageAdapter(this, messageItems);
            adapter.setOnMessageClickListener(this);
            messageList.setAdapter(adapter);
        }
        else
        {
            // Follow-up pages go into the existing adapter, so rows already shown stay in place.
            adapter.addMessages(messageItems);
        }
    }

    @Override
    public void onRefresh()
    {
        pageNum = "1";
        presenter.loadMessages(pageNum);
        // The spinner is stopped right after the request starts, not when the result arrives.
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onLoadMore()
    {
        // The load-more footer is reset before the next page is requested. A failed page later
        // steps pageNum back in showMessageList.
        messageList.loadMoreComplete();
        // Example: pageNum "2" becomes "3".
        int page = Integer.parseInt(pageNum) + 1;
        pageNum = page + "";
        presenter.loadMessages(pageNum);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.title_iv_left:
                finish();
                // The RefreshEvent is posted after finish() is called, for any subscriber that
                // refreshes on it.
                EventBus.getDefault().post(new RefreshEvent());
                break;
        }
    }

    @Override
    public void onMessageClick(MessageInfo.MessageInfoList item)
    {
        // Each message row opens its url, with its title as the page title.
        openWebPage(item.url, item.title);
    }

    public void openWebPage(String url, String title)
    {
        Intent intent = new Intent(this, WebInfoActivity.class);
        // The web screen receives the title and the address under the extra keys "TITLE" and
        // "URL".
        intent.putExtra("TITLE", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }
}
