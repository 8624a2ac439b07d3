/*
 * Lists recommended subscriptions in a pull-to-refresh XListView and pages older items by the id
 * of the last loaded entry. Requests go to the subscription manager, and results return as
 * SubscriptionEvent on the main thread. A refresh success replaces subDatas and a load-more
 * success appends to it, and then the adapter is updated. A receiver for "update_subscription"
 * sets the concerned flag of the item last opened, tracked by clickPosition, so the list reflects
 * a follow change reported by broadcast.
 */
package com.bratalix.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.bratalix.app.R;
import com.bratalix.app.adapter.SubsctiptionRecommendAdapter;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.sdk.db.entity.SubscriptionsAbstract;
import com.bratalix.sdk.event.subscription.SubscriptionEvent;
import com.bratalix.sdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class SubscriptionRecommend extends BaseActivity implements XListView.IXListViewListener, AdapterView.OnItemClickListener {
    private String TAG = SubscriptionRecommend.class.getSimpleName();
    private XListView listView;
    private SubsctiptionRecommendAdapter adapter;
    /**
     * The same list instance is read by the adapter, extended by paging and changed by the
     * receiver.
     */
    private List<SubscriptionsAbstract> subDatas = new ArrayList<SubscriptionsAbstract>();

    /**
     * Enables pull-to-load; each success event sets it, and each failure clears it.
     */
    private boolean hasMore = false;
    private SubRecommReceiver receiver;
    /**
     * Index into subDatas of the last opened item; it is 0 before any click.
     */
    private int clickPosition = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_subsctiption);
        init();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sets isActivity so that onEventMainThread handles events.
        isActivity = true;
    }

    private void init() {
        setTitle("订阅号推荐");
        setLeftBack("", true, false);
        setRightNext(false, "", 0);

        listView = (XListView)findViewById(R.id.sub_list);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(this);
        updateAdapter();
        listView.startRefresh();

        receiver = new SubRecommReceiver();
        registerReceiver(receiver,new IntentFilter("update_subscription"));
    }

    private void initData() {
        getService().getSubscriptionManager().getLatestReCommandList();
    }

    private void updateAdapter() {
        // The adapter is created only once; later calls hand it the list again and re-apply
        // hasMore.
        if(adapter == null) {
            adapter = new SubsctiptionRecommendAdapter(mContext, subDatas);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(subDatas);
        }
        listView.setPullLoadEnable(hasMore);
    }

    @Override
    public void onRefresh() {
        getService().getSubscriptionManager().getLatestReCommandList();
    }

    @Override
    public void onLoadMore() {
        if(!CollectionUtils.isEmpty(subDatas)) {
            // Example: if the last loaded item has id 120, the history request asks for entries
            // older than id 120; with an empty list, nothing is requested.
            long lastId = subDatas.get(subDatas.size()-1).getId();
            getService().getSubscriptionManager().getHistoryReCommandList(lastId);
        }
    }

    public void getRefresh(List<SubscriptionsAbstract> datas) {
        // A null result keeps the old items, but the refresh spinner is still stopped; an empty
        // list clears the items.
        if(datas != null) {
            subDatas.clear();
            subDatas.addAll(datas);
            updateAdapter();
        }
        listView.stopRefresh();
    }
    public void getLoadMore(List<SubscriptionsAbstract> datas) {
        // A null or empty page leaves the list unchanged.
        if(!CollectionUtils.isEmpty(datas)) {
            subDatas.addAll(datas);
            updateAdapter();
        }
        listView.stopLoadMore();
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List position 0 is skipped, and row n maps to subDatas index n-1; for example, tapping
        // position 3 opens index 2.
        position = position - 1;
        if(position >= 0) {
            clickPosition = position;
            Intent intent = new Intent(mContext, SubscriptionActivity.class);
            intent.putExtra("subseriptionId", subDatas.get(position).getId());
            intent.putExtra("subseriptionName", "专栏");
            intent.putExtra("isAdd", true);
            intent.putExtra("fromType", 1);
            startActivity(intent);
        }
    }

    public void onEventMainThread(SubscriptionEvent event) {
        if(isActivity) {
            disProgressDialog();
            switch (event.getEvent()) {
                case GET_LATEST_RECOMMAND_LIST_SUCCESS:
                    hasMore = event.hasMore();
                    getRefresh(event.getList());
                    break;
                case GET_LATEST_RECOMMAND_LIST_FAILED:
                    hasMore = false;
                    showToast(event.getMsg());
                    listView.stopRefresh();
                    break;
                case GET_HISTORY_RECOMMAND_LIST_SUCCESS:
                    hasMore = event.hasMore();
                    getLoadMore(event.getList());
                    break;
                case GET_HISTORY_RECOMMAND_LIST_FAILED:
                    hasMore = false;
                    showToast(event.getMsg());
                    listView.stopLoadMore();
                    break;
                default:
                    break;
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(receiver != null){
            unregisterReceiver(receiver);
        }
    }

    public class SubRecommReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The isConcerned extra defaults to false, so a missing extra marks the item as not
            // followed.
            if(intent.getAction().equals("update_subscription")){
                boolean isAdd = intent.getBooleanExtra("isConcerned",false);
                if(isAdd){
                    // Updates the item at clickPosition, which is the last one opened from this
                    // list.
                    subDatas.get(clickPosition).setConcerned(true);
                }else{
                    subDatas.get(clickPosition).setConcerned(false);
                }

                updateAdapter();
            }
        }
    }
}
