/*
 * Lists system messages page by page, fetching through MessageListPresenter, which replies via
 * showMessageList with a flag telling whether to append. Refresh restarts from page 1 and
 * load-more asks for the current page. A tapped message opens WebInfoActivity with its title and
 * url.
 */
package com.rennelio.customer.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.message.adapter.MessageAdapter;
import com.rennelio.customer.domain.MessageInfo;
import com.rennelio.customer.message.callback.MessageListCallback;
import com.rennelio.customer.message.presenter.MessageListPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * page holds the next page to request. It advances only when a non-null list arrives. Every
 * answer ends the list's refresh and load-more state.
 */
public class SystemMessageActivity extends DlbBaseActivity implements MessageListCallback, XRecyclerView.LoadingListener {
    private XRecyclerView listView;
    private MessageListPresenter presenter;
    private MessageAdapter adapter;
    private int page=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        setTitleAndReturnRight("系统消息");

        initView();
        presenter=new MessageListPresenter(this);
        // initView runs first so the list has a layout manager and loading listener before the
        // first answer.
        presenter.loadMessages(""+page);
    }

    private void initView(){
        listView=(XRecyclerView)findViewById(R.id.xr_system_message);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setLoadingListener(this);
    }


    @Override
    public void onRefresh() {
        // Reset before asking, so the answer to this request is for page 1 and the counter then
        // moves to 2.
        page=1;
        presenter.loadMessages(""+page);
    }

    @Override
    public void onLoadMore() {
        presenter.loadMessages(""+page);
    }

    @Override
    public void showMessageList(List<MessageInfo.MessageInfoList> messages, boolean loadMore) {
        // A null list leaves both the counter and the shown items unchanged, so the next load-more
        // asks for the same page again.
        if(messages!=null){
            page++;
            if(loadMore){
                adapter.addMessages(messages);
            }else{
                adapter=new MessageAdapter(this,messages);
                listView.setAdapter(adapter);
                adapter.setOnMessageClickListener(new MessageAdapter.OnMessageClickListener() {
                    @Override
                    public void onMessageClick(MessageInfo.MessageInfoList item) {
                        Intent intent=new Intent(SystemMessageActivity.this, WebInfoActivity.class);
                        intent.putExtra("TITLE", item.title);
                        intent.putExtra("URL", item.url);
                        startActivity(intent);
                    }
                });
            }
        }
        listView.loadMoreComplete();
        listView.refreshComplete();
    }
}
