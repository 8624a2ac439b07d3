/*
 * Shows one row per teacher with that teacher's monthly attendance figures from
 * TeacherAttendanceStat. A row is inflated once and keeps a ViewHolder as its tag. Each bind then
 * reads the stat at its position and writes the name plus five day counts. Each count goes through
 * TextUtils.formatDouble and is turned into a string.
 */
package com.bratalix.app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.TextUtils;
import com.bratalix.rpc.proto.TeacherAttendanceStat;

import java.util.List;

public class AttenMonthsReportAdapter extends BaseAdapter {
    private Context mContext;
    private List<TeacherAttendanceStat> list;

    public AttenMonthsReportAdapter(Context mContext, List<TeacherAttendanceStat> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before the row view is prepared; the position is always within list, because
        // getCount returns list.size().
        TeacherAttendanceStat tas = list.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_atten_months_report, null);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_atten_num = (TextView) convertView.findViewById(R.id.tv_atten_num);
            holder.tv_later_num = (TextView) convertView.findViewById(R.id.tv_later_num);
            holder.tv_early_leave_num = (TextView) convertView.findViewById(R.id.tv_early_leave_num);
            holder.tv_leave_num = (TextView) convertView.findViewById(R.id.tv_leave_num);
            holder.tv_absent_num = (TextView) convertView.findViewById(R.id.tv_absent_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_name.setText(tas.userName);
        // teacherAttendanceDays and each of its count fields are dereferenced directly, so a stat
        // that lacks any of them throws NullPointerException here.
        holder.tv_atten_num.setText(TextUtils.formatDouble(tas.teacherAttendanceDays.normalAttendanceDays.doubleValue()) + "");
        // The late and early-leave counts go through intValue before formatDouble, so any fraction
        // in them is dropped; the other three counts use doubleValue and keep it.
        holder.tv_later_num.setText(TextUtils.formatDouble(tas.teacherAttendanceDays.laterAttendanceDays.intValue()) + "");
        holder.tv_early_leave_num.setText(TextUtils.formatDouble(tas.teacherAttendanceDays.earlyAttendanceDays.intValue()) + "");
        // The leave column shows restAttendanceDays, and the absent column below shows
        // leaveAttendanceDays.
        holder.tv_leave_num.setText(TextUtils.formatDouble(tas.teacherAttendanceDays.restAttendanceDays.doubleValue()) + "");
        holder.tv_absent_num.setText(TextUtils.formatDouble(tas.teacherAttendanceDays.leaveAttendanceDays.doubleValue()) + "");
        return convertView;
    }

    /**
     * Caches the name and five count TextViews of item_atten_months_report, looked up once at
     * inflation.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_atten_num;
        TextView tv_later_num;
        TextView tv_early_leave_num;
        TextView tv_leave_num;
        TextView tv_absent_num;
    }
}
