/*
 * Displays per-class activity figures for the user's garden as a list that loads 20 rows per page.
 * onCreate binds the list and requests page 0. onLoadMore requests the next page. The service's
 * reply comes back as a LivenessEvent on the main thread. On success, rows are appended to the
 * shared datas list and the load-more footer follows the event's hasMore flag. On failure, the
 * page counter is rolled back.
 */
package com.bratalix.app.home.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.home.adapter.ManagementInfoAdapter;
import com.bratalix.app.kindergarten.R;
import com.bratalix.rpc.proto.Liveness;
import com.bratalix.rpc.proto.LivenessType;
import com.bratalix.sdk.event.attendance.LivenessEvent;
import com.bratalix.sdk.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/**
 * 校长--班级活跃度
 */
public class ManagementInfoActivity extends BaseActivity implements XListView.IXListViewListener {
    /**
     * Backing list handed to the adapter by reference, so every page is appended here and never
     * replaces earlier rows.
     */
    private List<Liveness> datas = new ArrayList<>();
    private XListView listView;
    private ManagementInfoAdapter adapter;
    /**
     * Set only from each success event; it starts false, so pull-to-load stays off until the first
     * page reports more.
     */
    private boolean hasMore = false;
    /**
     * Zero-based page index of the latest request; it is kept at zero or above.
     */
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.managerment_all_info);
        setTitle("各班活跃度详情");
        setLeftBack("", true, false);
        setRightNext(false, "", com.bratalix.app.R.drawable.icon_delete);
        listView = (XListView) findViewById(R.id.all_infolist);
        // Only load-more paging is used here, which is why onRefresh does nothing.
        listView.setPullRefreshEnable(false);
        listView.setXListViewListener(this);
        updateAdapter();
        getService().getGardenManager().getLiveness(user.getGardenId(), LivenessType.LIVENESS_CLASS, currentPage, 20);
    }

    /**
     * Creates and attaches the adapter on the first call, then only signals a data change, because
     * later calls find the same datas list already bound.
     */
    public void updateAdapter() {
        if (adapter == null) {
            adapter = new ManagementInfoAdapter(mContext, datas);
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        showFooterView();
    }

    /**
     * 刷新成功获取数据处理
     *
     * @param mDatas
     */
    private void getRefresh(List<Liveness> mDatas) {
        // An empty or null page leaves the rows alone but still ends the indicators below.
        if (!CollectionUtils.isEmpty(mDatas)) {
            datas.addAll(mDatas);
            updateAdapter();
        }
        listView.stopRefresh();
        listView.stopLoadMore();
        showFooterView();
    }

    /**
     * 上拉加载数据处理
     *
     * @param mDatas
     */
    public void getLoadMore(List<Liveness> mDatas) {
        if (!CollectionUtils.isEmpty(mDatas)) {
            datas.addAll(mDatas);
            updateAdapter();
        }
        listView.stopLoadMore();
        showFooterView();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // The page number advances first, so the request asks for the page after the last one.
        getService().getGardenManager().getLiveness(user.getGardenId(), LivenessType.LIVENESS_CLASS, ++currentPage, 20);
    }

    public void showFooterView() {
        if (hasMore) listView.setPullLoadEnable(true);
        else listView.setPullLoadEnable(false);
    }

    /**
     * Events are ignored unless isActivity is true.
     */
    public void onEventMainThread(LivenessEvent event){
        if (isActivity){
            switch (event.getEvent()) {
                case GET_PARENT_LIVENESS_SUCCESS:
                    hasMore = event.hasMore();
                    getRefresh(event.getLiveness());
                    showAndSaveLog(TAG, "获取班级活跃度成功", false);
                    break;
                // Example: pages 0 and 1 succeed, then the request for page 2 fails, so
                // currentPage drops from 2 back to 1.
                case GET_PARENT_LIVENESS_FAILED:
                    showToast(event.getMsg());
                    // On failure, stop both indicators and keep the rows already loaded; a failed
                    // load-more page is asked for again by the next load-more.
                    if (currentPage > 0) currentPage--;
                    listView.stopRefresh();
                    listView.stopLoadMore();
                    showAndSaveLog(TAG, "获取班级活跃度失败 msg = " + event.getMsg(), false);
                    break;
            }
        }
    }

    @Override
    public void onclickRightImg() {
        super.onclickRightImg();
        // The back navigation returns to the caller via setResult.
        Intent intent=new Intent(ManagementInfoActivity.this,ManageMentActivity.class);
        intent.putExtra("finish",true);
        // The caller gets the "finish" extra set to true.
        setResult(RESULT_OK, intent);
        finish();
    }
}
