/*
 * Builds each row on ArrayAdapter's two-line system layout and overwrites both lines. The two
 * static helpers are shared with the approval screen, so both word leaves the same way.
 */
package com.bratalix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratalix.rpc.proto.LeaveStatus;
import com.bratalix.sdk.modle.TeacherLeave;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * The teachers' leave requests: name and state on the first line, the days and the reason on the
 * second, and the principal's reply when showReply is set.
 */
public class AttenAnotationAdapter extends ArrayAdapter<TeacherLeave> {

    private final boolean showReply;

    public AttenAnotationAdapter(Context context, List<TeacherLeave> list, boolean showReply) {
        // text1 is given as the field id so super.getView can bind to it; getView then overwrites
        // that text.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
        this.showReply = showReply;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        TeacherLeave leave = getItem(position);
        ((TextView) view.findViewById(android.R.id.text1)).setText(leave.getUserName() + "  " + statusText(leave.getStatus()));
        // Adds the reply on a new line only when showReply is set and the leave has a reply.
        String reply = showReply && leave.getReply() != null ? "\n回复：" + leave.getReply() : "";
        ((TextView) view.findViewById(android.R.id.text2)).setText(
                days(leave.getFromDate(), leave.getToDate()) + "  " + leave.getReason() + reply);
        return view;
    }

    public static String statusText(LeaveStatus status) {
        // Any status other than approved or refused, null included, shows as pending.
        return status == LeaveStatus.LEAVE_APPROVED ? "已同意" : status == LeaveStatus.LEAVE_REFUSED ? "已拒绝" : "待审批";
    }

    /** The days of a leave: "03-12", or "03-12 至 03-14". */
    public static String days(Long from, Long to) {
        // A new formatter on each call, in the default locale and time zone. The Longs are read as
        // epoch milliseconds and must not be null. Dropping the year means the same month and day
        // in different years show as one date.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        String first = sdf.format(from), last = sdf.format(to);
        return first.equals(last) ? first : first + " 至 " + last;
    }
}
