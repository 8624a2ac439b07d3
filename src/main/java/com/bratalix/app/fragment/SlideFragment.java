/*
 * Knowledge list for one tag, paged with the list's pull and footer. The first request goes out in
 * onCreate, before any view exists, so the event handler checks mListView for null. The adapter is
 * also built in onCreate over mList, which lets rows survive view rebuilds. Answers arrive as
 * KnowledgeEvents on the main thread and are filtered by tag id, since every page of the book
 * listens on the same bus.
 */
package com.bratalix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratalix.app.R;
import com.bratalix.app.base.BaseFragment;
import com.bratalix.app.home.adapter.ArticleAdapter;
import com.bratalix.sdk.event.quora.KnowledgeEvent;
import com.bratalix.sdk.modle.Knowledge;

import de.greenrobot.event.EventBus;
import me.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;

/** One page of the knowledge book: the items of one tag, or the hot ones for tag -1. */
public class SlideFragment extends BaseFragment implements XListView.IXListViewListener {

    private long mTagId;
    private final List<Knowledge> mList = new ArrayList<Knowledge>();
    private ArticleAdapter mAdapter;
    private XListView mListView;
    private int mPage;
    /** Whether the last answer had more; a rebuilt list shows its footer again from it. */
    private boolean mHasMore;

    public static SlideFragment newInstance(int position, Long tagId) {
        SlideFragment fragment = new SlideFragment();
        Bundle args = new Bundle();
        // Only the tag id goes into the arguments; position is not stored.
        args.putLong("tagId", tagId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTagId = getArguments().getLong("tagId");
        mAdapter = new ArticleAdapter(getActivity(), mList);
        EventBus.getDefault().register(this);
        // Starts loading while the fragment is created, so data can be ready before the page is
        // first drawn.
        onRefresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (XListView) inflater.inflate(R.layout.slide_fragment, container, false);
        mListView.setXListViewListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(mHasMore);
        return mListView;
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        getService().getQuoraManager().getKnowledges(mTagId, mPage);
    }

    @Override
    public void onLoadMore() {
        getService().getQuoraManager().getKnowledges(mTagId, ++mPage);
    }

    public void onEventMainThread(KnowledgeEvent event) {
        // Every registered page receives each KnowledgeEvent, so only the one with the matching
        // tag acts on it.
        if (event.getTagId() != mTagId) {
            return;
        }
        if (event.getEvent() == KnowledgeEvent.Event.FETCH_KNOWLEDGE_SUCCESS) {
            if (mPage == 0) {
                mList.clear();
            }
            mList.addAll(event.getKnowledges());
            mAdapter.notifyDataSetChanged();
            mHasMore = event.isHasMore();
            if (mListView != null) {
                mListView.setPullLoadEnable(mHasMore);
            }
        } else {
            // Every non-success event for this tag counts as a failure. The counter rolls back so
            // a retry asks for the same page: if page 3 fails, mPage returns to 2 and the next
            // load-more sends 3.
            if (mPage > 0) {
                mPage--;
            }
            showToast(event.getMsg());
        }
        if (mListView != null) {
            mListView.stopRefresh();
            mListView.stopLoadMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
