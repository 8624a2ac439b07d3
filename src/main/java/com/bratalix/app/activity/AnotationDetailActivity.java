/*
 * Reads the TeacherLeave from the intent and fills the name, days, reason and state through
 * AttenAnotationAdapter's static helpers, so the list and this screen word them the same way. The
 * ll_reply group is visible only while the leave is pending. A click stores the decision in status
 * and calls replyLeave; the LeaveEvent handler then builds the result from that field and the
 * reply box.
 */
package com.bratalix.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratalix.app.adapter.AttenAnotationAdapter;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.rpc.proto.LeaveStatus;
import com.bratalix.sdk.event.attendance.LeaveEvent;
import com.bratalix.sdk.modle.TeacherLeave;

/**
 * One teacher's leave request (extra "leave"). A pending one can be approved or refused with a
 * reply; once the server has it, the screen returns result code 1 with "reply" and "status".
 */
public class AnotationDetailActivity extends BaseActivity {

    /** The approval screen takes only this result code. */
    public static final int RESULT_REPLIED = 1;

    private TeacherLeave leave;
    private EditText etReply;
    /**
     * Null until a button is pressed; set in onClick before the request and read back on success
     * to report which decision was sent.
     */
    private LeaveStatus status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_anotation_detail);
        setTitle("请假审批");
        setLeftBack("", true, false);
        // Precondition: the caller puts a TeacherLeave under "leave"; the lines below use it
        // without a null check.
        leave = (TeacherLeave) getIntent().getSerializableExtra("leave");
        ((TextView) findViewById(R.id.tv_leave_name)).setText(leave.getUserName());
        ((TextView) findViewById(R.id.tv_leave_time)).setText("请假时间：" + AttenAnotationAdapter.days(leave.getFromDate(), leave.getToDate()));
        ((TextView) findViewById(R.id.tv_leave_reason)).setText("请假事由：" + leave.getReason());
        ((TextView) findViewById(R.id.tv_leave_status)).setText(AttenAnotationAdapter.statusText(leave.getStatus())
                + (leave.getReply() != null ? "  回复：" + leave.getReply() : ""));
        etReply = (EditText) findViewById(R.id.et_reply);
        findViewById(R.id.ll_reply).setVisibility(leave.getStatus() == LeaveStatus.LEAVE_PENDING ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_approve).setOnClickListener(this);
        findViewById(R.id.btn_refuse).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Any click that is not approve counts as refuse; only the two buttons are given this
        // listener.
        status = v.getId() == R.id.btn_approve ? LeaveStatus.LEAVE_APPROVED : LeaveStatus.LEAVE_REFUSED;
        showProgressDialog(mContext, "", true, null);
        // The reply is trimmed, so a blank box is sent as an empty string.
        getService().getAttendanceManager().replyLeave(leave.getLeaveId(), status, etReply.getText().toString().trim());
    }

    public void onEventMainThread(LeaveEvent event) {
        // LeaveEvent types other than these two are ignored.
        switch (event.getEvent()) {
            case REPLY_LEAVE_SUCCESS:
                disProgressDialog();
                Intent data = new Intent();
                // Read from the box again and trimmed the same way as in onClick.
                data.putExtra("reply", etReply.getText().toString().trim());
                data.putExtra("status", status);
                setResult(RESULT_REPLIED, data);
                finish();
                break;
            case REPLY_LEAVE_FAILED:
                disProgressDialog();
                showToast(event.getMsg());
                break;
        }
    }
}
