/*
 * Builds a teacher leave-request list as a plain view for AttendanceTeaActivity, from a Context
 * passed to the constructor. getView hands out the inflated view, and initData starts the first
 * load. TeacherLeaveEvent replies either replace the list or append a history page to it. Tapping
 * a row opens AnotationDetailActivity through the host activity, and onReply later writes the
 * returned reply and status into the row that was tapped.
 */
package com.bratalix.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bratalix.app.activity.AnotationDetailActivity;
import com.bratalix.app.adapter.AttenAnotationAdapter;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.rpc.proto.LeaveStatus;
import com.bratalix.sdk.event.attendance.TeacherLeaveEvent;
import com.bratalix.sdk.facade.CoreService;
import com.bratalix.sdk.modle.TeacherLeave;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

public class AttenAnotationActivity extends BaseActivity implements XListView.IXListViewListener {

    private AttenAnotationAdapter adapter;
    private XListView listView;
    /**
     * Created by initData; the event handlers, onLoadMore and the click listener all use it, so
     * initData must run before any of them.
     */
    private List<TeacherLeave> list;
    public boolean isDateAdded;
    private int ATTENDANCE=1;
    /**
     * Index in list of the row last opened, -1 until a row is tapped; onReply writes the detail
     * result back into that element.
     */
    public int changePos=-1;

    public AttenAnotationActivity(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private View view;

    private void init() {
        initView();
    }

    private void initView() {

        view = View.inflate(mContext, R.layout.activity_atten_anotation, null);
        listView = (XListView) view.findViewById(R.id.xListView);

        // The no-data tip is added to the list's own parent and registered as the list's empty
        // view, so it shows only while the adapter has no rows.
        View tip = View.inflate(mContext, R.layout.layout_no_data, null);
        tip.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView textView = (TextView) tip.findViewById(com.bratalix.app.R.id.tv_no_data);
        textView.setText("没有审批申请");
        tip.setVisibility(View.GONE);
        ((ViewGroup) listView.getParent()).addView(tip);
        listView.setEmptyView(tip);

        listView.setXListViewListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row p maps to list index p - 1: tapping position 1 opens the leave at index 0,
                // and that index is remembered for onReply.
                changePos = position-1;
                Intent intent = new Intent();
                intent.setClass(mContext, AnotationDetailActivity.class);
                intent.putExtra("leave",list.get(position-1));
                ((AttendanceTeaActivity)mContext).startActivityForResult(intent,ATTENDANCE);
            }
        });
    }

    public void initData() {
        list = new ArrayList<TeacherLeave>();
        user = CoreService.getInstance().getLoginManager().getCurrentUser();
        getService().getAttendanceManager().getLatestTeacherLeave(0L);
        showProgressDialog(mContext, "", true, null);
    }

    /**
     * Returns the same view each time, detaching it from any earlier parent first, because a view
     * can belong to only one parent.
     */
    public View getView() {
        if (view == null) {
            initView();
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    public void onEventMainThread(TeacherLeaveEvent event) {
        // Every reply closes the progress dialog opened by the request that produced it.
        disProgressDialog();
        switch (event.getEvent()) {
            case GET_LATEST_TEACHER_LEAVE_SUCCESS:
                // A fresh load replaces the list contents, and pull-to-load follows the server's
                // hasMore flag.
                list.clear();
                list.addAll(event.getLeaves());
                if (adapter == null) {
                    adapter = new AttenAnotationAdapter(mContext, list,false);
                    listView.setAdapter(adapter);
                } else {
                    listView.setAdapter(adapter);
                }
                listView.setPullLoadEnable(event.isHasMore());
                listView.stopRefresh();
                adapter.notifyDataSetChanged();
                // Marks that at least one fresh load has succeeded.
                isDateAdded = true;
                break;
            case GET_LATEST_TEACHER_LEAVE_FAILED:
                listView.setPullLoadEnable(false);
                listView.stopRefresh();
                showToast(event.getMsg());
                break;
            case GET_HIS_TEACHER_LEAVE_SUCCESS:
                // History pages are appended, and pull-to-load is turned off once a reply says
                // nothing more remains.
                list.addAll(event.getLeaves());
                listView.setPullLoadEnable(event.isHasMore());
                listView.stopLoadMore();
                adapter.notifyDataSetChanged();
                break;
            case GET_HIS_TEACHER_LEAVE_FAILED:
                listView.stopLoadMore();
                showToast(event.getMsg());
                break;

        }
    }


    @Override
    public void onRefresh() {
        showProgressDialog(mContext, "", true, null);
        getService().getAttendanceManager().getLatestTeacherLeave(0L);
    }

    @Override
    public void onLoadMore() {
        showProgressDialog(mContext, "", true, null);
        // The id of the last loaded leave is passed as the paging cursor; if the list ends with
        // leave id 40, that 40 is sent.
        getService().getAttendanceManager().getHistoryTeacherLeave(0L, list.get(list.size() - 1).getLeaveId());
    }

    public void onReply(Intent data){
        // Nothing happens unless a row was opened; otherwise the reply text and LeaveStatus from
        // the result extras are set on that leave object in place, and the list is redrawn.
        if (changePos!=-1){
            String reply = data.getStringExtra("reply");
            LeaveStatus status = (LeaveStatus)data.getSerializableExtra("status");
            TeacherLeave leave = list.get(changePos);
            leave.setReply(reply);
            leave.setStatus(status);
           adapter.notifyDataSetChanged();
        }
    }
}
