/*
 * Shows one tab of an article list. Pull-to-refresh fetches the latest articles, load-more fetches
 * numbered history pages, and tapping a row opens its detail page and marks it read. Each network
 * reply runs compare(), which stores state entries for the fetched ids and copies the stored read
 * flags onto the new page. The page is then posted to mHandler, where message 1 replaces the shown
 * list, message 2 appends to it and message 3 reports a failure. mDatalist is the one backing list
 * shared by the adapter, the handler and the click handler. Requests use the type id last passed
 * to setArticleTypeId, or 0 if it was never called.
 */
package com.bratalix.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalix.app.R;
import com.bratalix.app.activity.ArticleResourceActivity;
import com.bratalix.app.activity.WebSubUrlActivity;
import com.bratalix.app.base.BaseFragment;
import com.bratalix.app.util.DateTimeUtils;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.rpc.proto.ArticleAbstract;
import com.bratalix.rpc.proto.ArticleAbstractResponse;
import com.bratalix.sdk.db.entity.ArticleState;
import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.db.helper.UserDbHelper;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.modle.ArticleAbs;
import com.bratalix.sdk.utils.CollectionUtils;
import com.bratalix.sdk.utils.PbMsgUtils;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class ArticlePageFragment extends BaseFragment implements OnAppearListener, XListView.IXListViewListener, AdapterView.OnItemClickListener {

    /**
     * The adapter holds this same list, the handler clears it and appends to it, and clicks index
     * into it with position - 1.
     */
    private List<ArticleAbs> mDatalist = new ArrayList<ArticleAbs>();
    private View mContentView;
    private XListView mXlistView;
    private ArticleAdapter mAdapter;
    private long mArticleTypeId;
    /**
     * Set through setReload; appear() uses it once and then clears it.
     */
    private boolean isReload;
    /**
     * Page number of the last history request. requestLatest resets it to 1 and onLoadMore raises
     * it before each history request, so the first load-more after a refresh asks for page 2.
     */
    private int mPage = 1;
    /**
     * Written in the reply callbacks and read in the handler to switch pull-to-load-more on or
     * off.
     */
    private boolean hasMore;

    private int mPosition;
    /**
     * The tab position goes into the arguments, where onCreate reads it back.
     */
    public static ArticlePageFragment newInstance(int position){
        ArticlePageFragment articlePageFragment = new ArticlePageFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position",position);
        articlePageFragment.setArguments(bundle);
        return articlePageFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view and list are built here rather than in onCreateView, so the adapter
        // exists before the first request and the same view is returned each time onCreateView
        // runs.
        mContentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_article_page,null);
        mXlistView = (XListView) mContentView.findViewById(R.id.xListView);
        mXlistView.setXListViewListener(this);
        mXlistView.setOnItemClickListener(this);
        // The adapter gets mDatalist itself, so changes the handler makes to it show after
        // notifyDataSetChanged.
        mAdapter = new ArticleAdapter(getActivity(), mDatalist,System.currentTimeMillis());
        mXlistView.setAdapter(mAdapter);
        // The host must be ArticleResourceActivity. Only the fragment whose position equals its
        // intentPosition loads at once; the others wait for appear().
        ArticleResourceActivity articleResourceActivity = (ArticleResourceActivity) getActivity();
        mPosition = getArguments().getInt("position");
        if(mPosition == articleResourceActivity.intentPosition){
            requestLatest();
        }
    }
    /**
     * Resets paging and starts the refresh indicator before asking for the newest articles. If the
     * list view is not built yet, nothing is requested.
     */
    public void requestLatest(){
        mPage = 1;
        if(mXlistView != null){
            mXlistView.startRefresh();
            getService().getArticleManager().getLatestArticleList(mArticleTypeId, new RequestCallback() {
                @Override
                public void onResponse(byte[] bytes) throws IOException {
                    // Parsing may throw IOException, which onResponse declares. compare() runs
                    // here, inside the callback, so the stored read flags are merged before the
                    // page is posted.
                    ArticleAbstractResponse articleAbstractResponse = SerializeUtils.parseFrom(bytes,ArticleAbstractResponse.class);
                    compare(articleAbstractResponse._abstract);
                    hasMore = articleAbstractResponse.hasMore;
                    // List updates are posted to mHandler, so they run on the thread whose looper
                    // the handler was bound to when the fragment was built. The page goes with the
                    // message, so a later reply cannot swap it before the handler runs.
                    mHandler.obtainMessage(1, list).sendToTarget();
                }

                @Override
                public void onFailure(Throwable throwable) {
                    // A failed refresh only reports its message, and mPage stays at 1.
                    sendResult(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Fetches one history page. On success it posts message 2 so the page is appended; on failure
     * it lowers mPage again and posts message 3.
     */
    private void requestHistory(int page){
        getService().getArticleManager().getHistoryArticleList(mArticleTypeId, page, new RequestCallback() {
            @Override
            public void onResponse(byte[] bytes) throws IOException {
                ArticleAbstractResponse articleAbstractResponse = SerializeUtils.parseFrom(bytes,ArticleAbstractResponse.class);
                compare(articleAbstractResponse._abstract);
                hasMore = articleAbstractResponse.hasMore;
                mHandler.obtainMessage(2, list).sendToTarget();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The failed page is asked for again by the next load-more.
                mPage--;
                sendResult(throwable.getMessage());
            }
        });
    }

    /**
     * Holds only the most recently fetched page. compare() swaps in a new list each time, and the
     * reply hands it to the handler with its message.
     */
    List<ArticleAbs> list = new ArrayList<>();

    // Stores read-state entries for the fetched articles and copies the stored read flags into the new list.
    private void compare(List<ArticleAbstract> articleBeans) {
        // One state entry per fetched article id is handed to saveAllArticleState before the
        // stored states are read back.
        List<ArticleState> save = new ArrayList<>();
        for (ArticleAbstract articleBean : articleBeans) {
            ArticleState item = new ArticleState();
            item.setArticleId(articleBean.id);
            save.add(item);
        }
        UserDbHelper.getInstance().saveAllArticleState(save);
        List<ArticleState> statelist = UserDbHelper.getInstance().getArticleStateList();
        // A fresh list is assigned instead of clearing the old one, so a list already posted with
        // an earlier message stays as it was.
        list = new ArrayList<>();
        for (ArticleAbstract articleBean : articleBeans) {
              list.add(PbMsgUtils.transArticle(articleBean));
        }
        // Each article is checked against every stored state by id, so the cost is articles times
        // states comparisons, and if several states share an id the last one wins. For example,
        // article 7 with a stored state for 7 marked read comes out read.
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < statelist.size(); j++) {
                if (list.get(i).getId() == statelist.get(j).getArticleId()) {
                    list.get(i).setRead(statelist.get(j).getReadState());
                }
            }
        }
    }


    // 1: latest list loaded, 2: next page loaded, 3: request failed
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Clearing before appending makes a refresh replace the shown rows rather than
                    // extend them.
                    mDatalist.clear();
                    mAdapter.notifyDataSetChanged();
                    refreshData((List<ArticleAbs>) msg.obj);
                    mXlistView.stopRefresh();
                    // hasMore is the shared field from the latest reply, not a value carried in
                    // the message.
                    mXlistView.setPullLoadEnable(hasMore);
                    break;
                case 2:
                    refreshData((List<ArticleAbs>) msg.obj);
                    mXlistView.stopRefresh();
                    mXlistView.setPullLoadEnable(hasMore);
                    break;
                case 3:
                    // Both indicators are stopped because the failure may come from either a
                    // refresh or a load-more.
                    mXlistView.stopRefresh();
                    mXlistView.stopLoadMore();
                    Object errorObj = msg.getData().get("msg");
                    // A missing or empty message falls back to a fixed text, so the toast is never
                    // blank.
                    String errorStr = errorObj == null ? "" : errorObj.toString();
                    showToast(errorStr.isEmpty() ? "请求数据失败" : errorStr);
                    break;
            }
        }
    };

    /**
     * Failures go through the handler so that the toast and list calls run on the handler's
     * thread, not inside the callback.
     */
    public void sendResult(String errmsg) {
        Message mess = new Message();
        mess.what = 3;
        Bundle bundel = new Bundle();
        bundel.putString("msg", errmsg);
        mess.setData(bundel);
        mHandler.sendMessage(mess);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return mContentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The same mContentView is returned on every onCreateView, so here it is taken out of its
        // old parent. A view that still has a parent cannot be added to a new one.
        ViewGroup viewGroup = (ViewGroup) mContentView.getParent();
        if(viewGroup != null){
            viewGroup.removeAllViewsInLayout();
        }
    }

    public void setArticleTypeId(long articleTypeId){
        mArticleTypeId = articleTypeId;
    }

    public void setReload(boolean isReload){
        this.isReload = isReload;
    }

    @Override
    public void appear() {
        // An empty list loads on first appearance. A pending reload flag is cleared before its
        // request, so it takes effect once.
        if(mDatalist.size()==0){
            requestLatest();
        }
        if(isReload){
            isReload = false;
            requestLatest();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // position 0 is the list header
        if (position > 0) {
            String urlx = mDatalist.get(position - 1).getDetailUrl();
            // indexOf greater than 0 means the URL already has a query, so the fixed parameters
            // are joined with &. For example, "a?id=3" becomes "a?id=3&pf=WJY&w=1", and "a"
            // becomes "a?pf=WJY&w=1".
            if (urlx.indexOf("?") > 0) {
                urlx += "&pf=WJY&w=1";
            } else {
                urlx += "?pf=WJY&w=1";
            }
            final String activeFromat = getResources().getString(R.string.share_active_str);
            // The current user is read again from the database by id. With no stored active time
            // the count starts from 0 ms, and a negative day count from transDay is raised to 1
            // before it fills the share text format.
            User currentUser = UserDbHelper.getInstance().getUserById(this.currentUser.getUserId());
            Long activeTime = currentUser.getActiveTime() == null ? 0 : currentUser.getActiveTime();
            int day = DateTimeUtils.transDay(System.currentTimeMillis()-activeTime);
            if(day < 0){
                day = 1;
            }
            String activeStr = String.format(activeFromat, day,"文章");

            // The title and share URL come from the same tapped entry as the detail URL.
            WebSubUrlActivity.invoke(getActivity(), urlx, mDatalist.get(position - 1).getTitle(), mDatalist.get(position - 1).getShareUrl(),activeStr,true,true,true,true);
            // The read flag is stored and shown 500 ms after the detail page is opened, on the
            // article that was tapped, even if the list was replaced in between.
            final ArticleAbs article = mDatalist.get(position - 1);
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UserDbHelper.getInstance().changeState(article.getId());
                    article.setRead(true);
                    mAdapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }

    @Override
    public void onRefresh() {
        requestLatest();
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and requestHistory lowers it again if the request
        // fails.
        mPage++;
        requestHistory(mPage);
    }

    private void refreshData(List<ArticleAbs> list){
        // A page that CollectionUtils.isEmpty reports as empty adds nothing and triggers no
        // redraw.
        if(!CollectionUtils.isEmpty(list)){
            mDatalist.addAll(list);
            mAdapter.notifyDataSetChanged();
        }

    }

    class ArticleAdapter extends BaseAdapter {
        private Context mContext;
        private List<ArticleAbs> mlist;
        private long mToday;

        /**
         * mlist is the fragment's mDatalist itself, not a copy.
         */
        public ArticleAdapter(Context context, List<ArticleAbs> list,long currentTime) {
            this.mContext = context;
            this.mlist = list;
            this.mToday = currentTime;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.article_item_layout, null);
                viewHolder.imageview = (ImageView) view.findViewById(R.id.article_item_image);
                viewHolder.mTitle = (TextView) view.findViewById(R.id.article_item_title);
                viewHolder.mSummary = (TextView) view.findViewById(R.id.article_item_summary);
                viewHolder.mLatestTag = (TextView) view.findViewById(R.id.article_item_latest_tag);
                viewHolder.mCount = (TextView) view.findViewById(R.id.article_item_count);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.mTitle.setText(mlist.get(i).getTitle());
            viewHolder.mSummary.setText(mlist.get(i).getContent());
            ImageLoader.getInstance().displayImage(mlist.get(i).getTitleImgUrl(), viewHolder.imageview, ImageUtils.DEFAULT_ARTICLE);
            // The hit count is shown after a fixed label.
            viewHolder.mCount.setText("阅读" + mlist.get(i).getHits());
            // The tag holds a state code: 1 means read, 2 means unread and published today, and 3
            // means unread and older. Only code 2 shows the latest marker. INVISIBLE hides it for
            // the others but keeps its space, so the row layout stays the same.
            if (mlist.get(i).isRead()) {
                viewHolder.mLatestTag.setTag(1);
            } else {
                if (isToday(mlist.get(i).getPublishOn())) {
                    viewHolder.mLatestTag.setTag(2);
                } else {
                    viewHolder.mLatestTag.setTag(3);
                }
            }
            int tagCode = (Integer) viewHolder.mLatestTag.getTag();
            if (tagCode == 2) {
                viewHolder.mLatestTag.setVisibility(View.VISIBLE);
            } else if (tagCode == 1) {
                viewHolder.mLatestTag.setVisibility(View.INVISIBLE);
            } else if (tagCode == 3) {
                viewHolder.mLatestTag.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        /**
         * Compares calendar year, month and day in the device's default time zone, with item given
         * in milliseconds since the epoch. So an article from 23:59 yesterday is not today, while
         * one from 00:01 today is.
         */
        public boolean isToday(long item) {
            long localtime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(localtime));
            int nowyear = calendar.get(Calendar.YEAR);
            int nowmonth = calendar.get(Calendar.MONTH);
            int nowday = calendar.get(Calendar.DAY_OF_MONTH);
            calendar.setTime(new Date(item));
            int publisyear = calendar.get(Calendar.YEAR);
            int publismonth = calendar.get(Calendar.MONTH);
            int publisday = calendar.get(Calendar.DAY_OF_MONTH);
            if (nowyear == publisyear && nowmonth == publismonth && nowday == publisday) {
                return true;
            } else {
                return false;
            }
        }

        public class ViewHolder {
            TextView mTitle;
            TextView mSummary;
            TextView mLatestTag;
            TextView mCount;
            ImageView imageview;
        }
    }
}
