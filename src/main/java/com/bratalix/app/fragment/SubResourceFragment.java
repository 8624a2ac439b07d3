/*
 * Shows the albums of one provider in a paged list inside SubscriptionActivity and opens a tapped
 * album in ResourceListDetailActivity. The provider id comes from setData. Pages are requested
 * through the resource manager by init, initData, appear or pull-up loading, and the results come
 * back as AlbumEvent messages on the main thread. A reply is handled only while the fragment is
 * active; it either replaces or extends mAlbumsList, and then updateAdapter refreshes the adapter,
 * the error view and the load-more footer. The fragment registers on EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.bratalix.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bratalix.app.R;
import com.bratalix.app.activity.ResourceListDetailActivity;
import com.bratalix.app.activity.SubscriptionActivity;
import com.bratalix.app.adapter.BabyMediaResourceFragmentAdapter;
import com.bratalix.app.base.BaseFragment;
import com.bratalix.rpc.proto.Album;
import com.bratalix.sdk.event.resource.AlbumEvent;
import com.bratalix.sdk.utils.CollectionUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/***
 * @category resource
 * 资源订阅专家
 */
public class SubResourceFragment extends BaseFragment implements XListView.IXListViewListener,
        AdapterView.OnItemClickListener, SubscriptionActivity.OnAppearListener2 {
    private XListView mListView;
    private BabyMediaResourceFragmentAdapter mAdapter;
    /**
     * The same list object is passed to each adapter the fragment creates, and both refresh and
     * load-more change it in place before notifying the adapter.
     */
    private List<Album> mAlbumsList = new ArrayList<Album>();
    private RelativeLayout mErrorView;
    /**
     * Whether the server reported further pages; showFooterView turns it into the pull-to-load
     * switch, and a failed request forces it false.
     */
    private boolean hasMore;
    /**
     * True while resumed, or once init has run; album events that arrive while it is false are
     * dropped, apart from stopping the host's refresh indicator.
     */
    private boolean isActivity;

    /**
     * Provider whose albums are fetched; it stays 0 until setData is called, so setData must come
     * before initData, init or appear for a real provider to be queried.
     */
    private Long expertId = 0l;
    private View mContentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // The layout is inflated once here, before any view is asked for, and the same view is
        // returned by every onCreateView call.
        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_subscription_tab,null);
        initView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mContentView;
    }

    public static SubResourceFragment getInstance() {
        SubResourceFragment fragment = null;
        if (null == fragment) {
            fragment = new SubResourceFragment();
        }
        return fragment;
    }

    @Override
    public void initView() {
        mListView = (XListView) mContentView.findViewById(R.id.stick_tab_layout_inner_view);
        mErrorView = (RelativeLayout) mContentView.findViewById(R.id.activity_bg);
        // The list offers only pull-up loading; fresh pages come from init, initData or appear.
        mListView.setPullRefreshEnable(false);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mListView.setOnItemClickListener(this);
    }

    public void initData() {
        mAdapter = new BabyMediaResourceFragmentAdapter(getActivity(), mAlbumsList);
        mListView.setAdapter(mAdapter);
        // The adapter is bound before the first request, so the reply only has to notify it.
        getService().getResourceManager().getLatestAlbumByProvider(expertId);

    }

    public void setData(long providerId) {
        this.expertId = providerId;
    }

    @Override
    public void onRefresh() {
        getService().getResourceManager().getLatestAlbumByProvider(expertId);
    }

    @Override
    public void onLoadMore() {
        // With nothing loaded there is no cursor for history paging, so the footer animation is
        // stopped and no request is sent.
        if (mAlbumsList.isEmpty()) {
            mListView.stopLoadMore();
            return;
        }
        // The last album shown is the paging cursor: if the list ends with album id 57 from
        // provider 3, the call is getHistoryAlbumByProvider(3, 57), and its reply is appended.
        long providerId = mAlbumsList.get(mAlbumsList.size() - 1).providerId;
        long lastId = mAlbumsList.get(mAlbumsList.size() - 1).id;
        getService().getResourceManager().getHistoryAlbumByProvider(providerId, lastId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not an album row, so row p maps to mAlbumsList index p - 1; tapping
        // position 3 opens the album at index 2.
        if (position - 1 < 0) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(getActivity(), ResourceListDetailActivity.class);
        intent.putExtra("type", "ALBUM");
        intent.putExtra("data", mAlbumsList.get(position - 1));
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void appear() {
        // An empty list triggers a first load; otherwise, while the host's header is shown, the
        // list scrolls back to its top.
        if (CollectionUtils.isEmpty(mAlbumsList)) {
            onRefresh();
        } else if (!((SubscriptionActivity) getActivity()).isHeaderHidden()) {
            mListView.setSelection(0);
        }
    }

    @Override
    public void init() {
        // Set before the request is sent, so the reply is handled even when it arrives before
        // onResume.
        isActivity = true;
        onRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        isActivity = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        isActivity = false;
    }

    public void onEventMainThread(AlbumEvent event) {
        ((SubscriptionActivity) getActivity()).stopRefresh();
        if (isActivity) {
            //仅在界面处于前台时处理消息
            switch (event.getEvent()) {
                case GET_LATEST_ALBUM_BY_PROVIDER_SUCCESS:
                    // hasMore is taken from every page's reply, so the last page ends load-more.
                    hasMore = event.isHasMore();
                    getRefresh(event.getAlbums());
                    break;
                case GET_HISTORY_ALBUM_BY_PROVIDER_SUCCESS:
                    hasMore = event.isHasMore();
                    getLoadMore(event.getAlbums());
                    break;
                case GET_LATEST_ALBUM_BY_PROVIDER_FAILED:
                case GET_HISTORY_ALBUM_BY_PROVIDER_FAILED:
                    showToast(event.getMsg());
                    getDataFail();
                    break;
            }
        }
    }

    private void getDataFail() {
        // A failure in either request disables pull-to-load until a later success reports more
        // pages.
        hasMore = false;
        mListView.stopLoadMore();
        mListView.stopRefresh();
        showFooterView();
    }

    private void getRefresh(List<Album> refreshList) {
        // A refresh replaces the list; an empty or null reply leaves it empty, which makes
        // updateAdapter show the error view.
        mAlbumsList.clear();
        if (!CollectionUtils.isEmpty(refreshList)) {
            mAlbumsList.addAll(refreshList);
        }
        updateAdapter();

        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    public void getLoadMore(List<Album> list) {
        // History pages go after the albums already loaded, which keeps the last element usable as
        // the cursor in onLoadMore.
        if (!CollectionUtils.isEmpty(list)) {
            mAlbumsList.addAll(list);
        }
        updateAdapter();

        mListView.stopLoadMore();
    }

    public void updateAdapter() {
        if (mAlbumsList == null || mAlbumsList.size() <= 0) {
            mErrorView.setVisibility(View.VISIBLE);
        } else {
            mErrorView.setVisibility(View.GONE);
        }
        // The adapter is created here when init ran without initData; otherwise the existing
        // adapter is told that the shared list changed.
        if (mAdapter == null) {
            mAdapter = new BabyMediaResourceFragmentAdapter(getActivity(), mAlbumsList);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        showFooterView();
    }

    public void showFooterView() {
        if (hasMore) {
            mListView.setPullLoadEnable(true);
        } else {
            mListView.setPullLoadEnable(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Because the same view is reused across onCreateView calls, its container is emptied here
        // so that the view has no parent when it is returned again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
