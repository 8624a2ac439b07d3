/*
 * Lists children's leave requests in pages, keyed by a cursor instead of a page number. Each
 * request sends the id of the last leave already shown, and 0 stands for the first page. Answers
 * come back as LeaveEvents: a success appends rows and moves the cursor, while a failure only
 * stops the indicators and shows the message.
 */
package com.bratalix.app.home.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratalix.app.adapter.AttenAnotationAdapter;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.rpc.proto.LeaveInfo;
import com.bratalix.sdk.event.attendance.LeaveEvent;

import java.util.ArrayList;
import java.util.List;

import me.maxwin.view.XListView;

/** The children's leave requests of the garden, newest first, a page at a time. */
public class LeaveRecordActivity extends BaseActivity implements XListView.IXListViewListener {

    private final List<LeaveInfo> list = new ArrayList<LeaveInfo>();
    private XListView listView;
    private ArrayAdapter<LeaveInfo> adapter;
    /**
     * Cursor for the next page: the leaveId of the last row held, or 0 before any rows arrive.
     */
    private long lastLeaveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_atten_anotation);
        setTitle("幼儿请假记录");
        setLeftBack("", true, false);
        listView = (XListView) findViewById(R.id.xListView);
        listView.setXListViewListener(this);
        adapter = new ArrayAdapter<LeaveInfo>(this, android.R.layout.simple_list_item_2, android.R.id.text1, list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // super.getView inflates the two-line row and writes toString into text1; both
                // lines are then overwritten with the leave's own text.
                View view = super.getView(position, convertView, parent);
                LeaveInfo leave = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(leave.userName + "（" + leave.className + "）");
                ((TextView) view.findViewById(android.R.id.text2)).setText(
                        AttenAnotationAdapter.days(leave.fromDate, leave.toDate) + "  " + leave.reason);
                return view;
            }
        };
        listView.setAdapter(adapter);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to 0 makes the answer replace the rows instead of appending to them.
        lastLeaveId = 0;
        getService().getAttendanceManager().getChildLeaves(lastLeaveId);
    }

    @Override
    public void onLoadMore() {
        getService().getAttendanceManager().getChildLeaves(lastLeaveId);
    }

    public void onEventMainThread(LeaveEvent event) {
        switch (event.getEvent()) {
            case GET_CHILD_LEAVE_SUCCESS:
                // A zero cursor marks a first-page answer. If a refresh returns no leaves, the
                // cursor stays 0, and the next answer is treated as a first page too.
                if (lastLeaveId == 0) {
                    list.clear();
                }
                list.addAll(event.getLeaves());
                if (!list.isEmpty()) {
                    // For example, if the last row now has leaveId 57, the next load-more asks for
                    // the leaves after 57.
                    lastLeaveId = list.get(list.size() - 1).leaveId;
                }
                adapter.notifyDataSetChanged();
                listView.setPullLoadEnable(event.isHasMore());
                listView.stopRefresh();
                listView.stopLoadMore();
                break;
            case GET_CHILD_LEAVE_FAILED:
                // The cursor is left unchanged, so the next load-more repeats the same request.
                listView.stopRefresh();
                listView.stopLoadMore();
                showToast(event.getMsg());
                break;
        }
    }
}
