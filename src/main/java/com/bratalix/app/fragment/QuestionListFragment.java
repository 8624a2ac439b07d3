/*
 * Shared paging logic for the question tabs. A subclass supplies the request for one page and the
 * pair of events that mark its answers; this class keeps the page counter, the rows and the footer
 * state. Requests go out through request(), and answers come back as QuestionEvents on the main
 * thread. The handler filters them by the subclass's events, so tabs sharing one bus ignore each
 * other's pages.
 */
package com.bratalix.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratalix.app.R;
import com.bratalix.app.base.BaseFragment;
import com.bratalix.rpc.proto.Question;
import com.bratalix.sdk.event.quora.QuestionEvent;

import de.greenrobot.event.EventBus;
import me.maxwin.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A question list of the questions-and-answers screen. It loads its first page when it first
 * appears, more pages from the list's footer, and again after the user has asked a question.
 */
public abstract class QuestionListFragment extends BaseFragment implements OnAppearListener,
        XListView.IXListViewListener {

    protected XListView mListView;
    private final List<Question> mList = new ArrayList<Question>();
    private final QuestionAdapter mAdapter = new QuestionAdapter();
    private final QuestionEvent.Event mSuccess;
    private final QuestionEvent.Event mFailed;
    private boolean mAppeared;
    /**
     * Page of the last request, read when its answer arrives: 0 replaces the rows and any higher
     * page appends to them.
     */
    private int mPage;
    /** Whether the last answer had more; a rebuilt list shows its footer again from it. */
    private boolean mHasMore;

    QuestionListFragment(QuestionEvent.Event success, QuestionEvent.Event failed) {
        mSuccess = success;
        mFailed = failed;
    }

    /** Asks for one page of this list. */
    abstract void request(int page);

    /** A page of this list arrived. */
    void onQuestions(QuestionEvent event) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, not only while its view exists, and
        // unregistered again in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = (XListView) inflater.inflate(R.layout.quora_question_list, container, false);
        mListView.setXListViewListener(this);
        mListView.setAdapter(mAdapter);
        mListView.setPullLoadEnable(mHasMore);
        return mListView;
    }

    @Override
    public void appear() {
        // Only the first appearance loads; later loads come from a pull, the footer, or a newly
        // asked question.
        if (!mAppeared) {
            mAppeared = true;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        request(mPage);
    }

    @Override
    public void onLoadMore() {
        request(++mPage);
    }

    public void onEventMainThread(QuestionEvent event) {
        if (event.getEvent() == mSuccess) {
            if (mPage == 0) {
                mList.clear();
            }
            mList.addAll(event.getQuestions());
            mAdapter.notifyDataSetChanged();
            mListView.setPullLoadEnable(mHasMore = event.isHasMore());
            onQuestions(event);
        } else if (event.getEvent() == mFailed) {
            // Rolls the counter back so the next load-more asks for the same page again. If page 2
            // fails, mPage drops to 1 and onLoadMore sends 2 again; a failed page 0 stays 0.
            if (mPage > 0) {
                mPage--;
            }
            showToast(event.getMsg());
        } else if (event.getEvent() == QuestionEvent.Event.ASK_QUESTION_SUCCESS && mAppeared) {
            onRefresh();
            return;
        } else {
            return;
        }
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class QuestionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, not question ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when the list hands one over, and inflates a new one only
            // otherwise.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.quora_question_item, parent,
                        false);
            }
            Question question = mList.get(position);
            ((TextView) convertView.findViewById(R.id.question_content)).setText(question.content);
            ((TextView) convertView.findViewById(R.id.question_nickname)).setText(question.nickname);
            ((TextView) convertView.findViewById(R.id.question_answer_count)).setText(question.answerCount + "个回答");
            return convertView;
        }
    }
}
