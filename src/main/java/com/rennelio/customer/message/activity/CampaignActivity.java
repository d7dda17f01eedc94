/*
 * Shows a paged list of campaigns in an XRecyclerView, fetching pages through ActivityPresenter,
 * which answers via showActivityList. page is the next page to ask for: it starts at 1, a
 * pull-to-refresh resets it to 1, load-more requests it as is, and every delivered page advances
 * it. Tapping a campaign reports the click and opens WebInfoActivity with the campaign's name and
 * link.
 */
package com.rennelio.customer.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.message.adapter.CampaignAdapter;
import com.rennelio.customer.domain.ActivityListVO;
import com.rennelio.customer.message.callback.ActivityListCallback;
import com.rennelio.customer.message.presenter.ActivityPresenter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class CampaignActivity extends DlbBaseActivity implements ActivityListCallback, XRecyclerView.LoadingListener {
    private XRecyclerView listView;
    private int page=1;
    private ActivityPresenter presenter;
    private CampaignAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaign);
        setTitleAndReturnRight("活动");
        initView();
        presenter=new ActivityPresenter(this);
        // initView must run first so the list has its layout manager and loading listener before
        // any data arrives.
        presenter.loadActivityList(""+page);
    }


    private void initView(){
        listView=(XRecyclerView)findViewById(R.id.rv_campaign);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setLoadingListener(this);
    }

    @Override
    public void showActivityList(ActivityListVO activityListVO, boolean loadMore) {
        // A load-more answer appends to the existing adapter. Any other answer builds a new
        // adapter, which drops the pages shown before.
        if(loadMore){
            adapter.addActivities(activityListVO.activityResultList);
        }else{
            adapter=new CampaignAdapter(this, activityListVO.activityResultList);
            listView.setAdapter(adapter);
            adapter.setOnCampaignClickListener(new CampaignAdapter.OnCampaignClickListener() {
                @Override
                public void onCampaignClick(ActivityListVO.ActivityResultList result) {
                    // Reports the click for this campaign number before leaving. The TITLE and URL
                    // extras match the keys WebInfoActivity reads.
                    presenter.clickActivity(result.advertiseActivityNum, "false");
                    Intent intent = new Intent(CampaignActivity.this, WebInfoActivity.class);
                    intent.putExtra("TITLE", result.name);
                    intent.putExtra("URL", result.linkUrl);
                    startActivity(intent);
                }
            });
        }

        // Advances after each delivered page: the first load moves page from 1 to 2, and load-more
        // then asks for 2 and moves it to 3. Both loading states end here so either gesture can
        // run again.
        page++;
        listView.loadMoreComplete();
        listView.refreshComplete();
    }

    @Override
    public void onRefresh() {
        page=1;
        presenter.loadActivityList(""+page);
    }

    @Override
    public void onLoadMore() {
        presenter.loadActivityList(""+page);
    }
}
