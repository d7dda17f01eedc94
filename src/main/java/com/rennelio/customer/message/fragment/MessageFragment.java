/*
 * Builds the message tab's view, wires the two entry rows to their screens, and asks a
 * MessageListPresenter for page 1, whose result comes back through showMessageList. Each result
 * builds a new adapter, so the list shows only the latest page. Tapping a message opens it in
 * WebInfoActivity by title and URL. One instance is cached statically between getInstance calls
 * and dropped on destroy.
 */
package com.rennelio.customer.message.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rennelio.customer.R;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.domain.MessageInfo;
import com.rennelio.customer.message.activity.CampaignActivity;
import com.rennelio.customer.message.activity.SystemMessageActivity;
import com.rennelio.customer.message.activity.WebInfoActivity;
import com.rennelio.customer.message.adapter.MessageAdapter;
import com.rennelio.customer.message.callback.MessageListCallback;
import com.rennelio.customer.message.presenter.MessageListPresenter;

import java.util.List;

/**
 * The message tab: entries to the system messages and the campaigns, and the newest system
 * messages (their first page), each opening its page.
 */
public class MessageFragment extends BaseFragment implements MessageListCallback, View.OnClickListener {
    /**
     * Set by getInstance and cleared in onDestroy, so the first getInstance after a destroy makes
     * a new fragment.
     */
    private static MessageFragment instance;
    private RecyclerView listView;

    public static Fragment getInstance() {
        if (instance == null) {
            instance = new MessageFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_message, container, false);
        listView = (RecyclerView) rootView.findViewById(R.id.rv_message);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        setOnClickListeners(this, rootView.findViewById(R.id.ll_message_system), rootView.findViewById(R.id.ll_message_campaign));
        // A new presenter is made each time the view is created, so the list is fetched again
        // whenever the view is rebuilt.
        new MessageListPresenter(this).loadMessages("1");
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_message_system:
                startActivity(new Intent(getActivity(), SystemMessageActivity.class));
                break;
            case R.id.ll_message_campaign:
                startActivity(new Intent(getActivity(), CampaignActivity.class));
                break;
        }
    }

    /**
     * loadMore is ignored, because page 1 is the only page ever requested here.
     */
    @Override
    public void showMessageList(List<MessageInfo.MessageInfoList> list, boolean loadMore) {
        // A failed load delivers null and leaves the current list as it is. A detached fragment
        // has no activity to build the adapter with.
        if (list == null || getActivity() == null) {
            return;
        }
        MessageAdapter adapter = new MessageAdapter(getActivity(), list);
        adapter.setOnMessageClickListener(new MessageAdapter.OnMessageClickListener() {
            @Override
            public void onMessageClick(MessageInfo.MessageInfoList item) {
                Intent intent = new Intent(getActivity(), WebInfoActivity.class);
                intent.putExtra("TITLE", item.title);
                intent.putExtra("URL", item.url);
                startActivity(intent);
            }
        });
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }
}
