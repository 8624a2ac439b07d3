/*
 * Shows the current user's garden's monthly teacher-attendance report as a paged XListView, with
 * arrows that step between months. It is built from a Context, and initData must run before any
 * request because it creates list and loads user. getMonthsReportInfo asks for the first page of
 * the month in date. The TeacherLeaveEvent handler replaces list on a first-page result and
 * appends on a history result, and pulling to load more fetches the next page through onLoadMore.
 * checkDate keeps the right arrow inert while the current month is shown.
 */
package com.bratalix.app.home.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.home.adapter.AttenMonthsReportAdapter;
import com.bratalix.app.kindergarten.R;
import com.bratalix.rpc.proto.TeacherAttendanceStat;
import com.bratalix.sdk.event.attendance.TeacherLeaveEvent;
import com.bratalix.sdk.facade.CoreService;
import com.bratalix.sdk.utils.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.maxwin.view.XListView;

public class AttenMonthsReportActivity extends BaseActivity implements XListView.IXListViewListener {

    private ImageView left, right;
    private XListView listView;

    public String TAG = AttenMonthsReportActivity.class.getSimpleName();
    /**
     * Shows only year and month, so any instant within a month gives the same header.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
    private View view;
    private TextView tv_date;
    private List<TeacherAttendanceStat> list;
    private AttenMonthsReportAdapter adapter;
    /**
     * Any instant inside the shown month; it is not moved to the first day, so month steps keep
     * the day of month where the calendar allows.
     */
    private Long date;

    public boolean isDateAdded;// 日期是否填充好

    /**
     * One-based page number for history requests; 1 means the first page, which
     * getMonthsReportInfo fetches.
     */
    private int page = 1;

    public AttenMonthsReportActivity(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init() {
        initView();
    }

    public View getView() {
        if (view == null) {
            initView();
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void initView() {
        // Resets date to now on every inflation, including a lazy re-inflate from getView.
        date = System.currentTimeMillis();
        view = View.inflate(mContext, R.layout.activity_atten_month_report, null);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText(sdf.format(new Date(date)));
        left = (ImageView) view.findViewById(R.id.left);
        right = (ImageView) view.findViewById(R.id.right);
        listView = (XListView) view.findViewById(R.id.xListView);
        listView.setXListViewListener(AttenMonthsReportActivity.this);

        // 设置空view
        View emptyView = View.inflate(mContext, R.layout.layout_no_data, null);
        // The empty view is added to the list's parent, which must be a ViewGroup, so that
        // setEmptyView can switch between it and the list.
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((TextView) emptyView.findViewById(com.bratalix.app.R.id.tv_no_data)).setText("没有更多数据");
        emptyView.setVisibility(View.GONE);
        ((ViewGroup) (listView.getParent())).addView(emptyView);
        listView.setEmptyView(emptyView);

        left.setOnClickListener(this);
        right.setOnClickListener(null);
    }

    /**
     * Recreates list, so the adapter made on the next success wraps this new instance.
     */
    public void initData() {
        list = new ArrayList<TeacherAttendanceStat>();
        user = CoreService.getInstance().getLoginManager().getCurrentUser();
        page = 1;
        getMonthsReportInfo(date);
    }

    public void onEventMainThread(TeacherLeaveEvent event) {
        disProgressDialog();
        switch (event.getEvent()) {
            case GET_TEACHER_STAT_SUCCESS:
                // The adapter holds this same list object, so clearing and refilling it in place
                // and then notifying updates the rows.
                list.clear();
                if (!CollectionUtils.isEmpty(event.getTeacherAttendanceStats()))
                    list.addAll(event.getTeacherAttendanceStats());
                if (adapter == null) {
                    adapter = new AttenMonthsReportAdapter(mContext, list);
                    listView.setAdapter(adapter);
                } else {
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // Load-more stays enabled only while the server reports more pages for this month.
                listView.setPullLoadEnable(event.isHasMore());
                listView.stopRefresh();
                checkDate(date);
                tv_date.setText(sdf.format(new Date(date)));
                isDateAdded = true;
                showAndSaveLog(TAG, "获取月度报表成功", false);
                break;
            case GET_TEACHER_STAT_FAILED:
                showToast(event.getMsg());
                listView.stopRefresh();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                checkDate(date);
                tv_date.setText(sdf.format(new Date(date)));
                showAndSaveLog(TAG, "获取月度报表失败", false);
                break;
            case GET_HISTORY_TEACHER_STAT_SUCCESS:
                // Appends the next page to the shared list; the adapter already wraps it, so a
                // notify suffices.
                list.addAll(event.getTeacherAttendanceStats());
                listView.setPullLoadEnable(event.isHasMore());
                listView.stopLoadMore();
                adapter.notifyDataSetChanged();
                break;
            case GET_HISTORY_TEACHER_STAT_FAILED:
                // The failed page is asked for again by the next load-more.
                page = page - 1;
                listView.stopLoadMore();
                showToast(event.getMsg());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                // Calendar clamps the day of month: a date on the 31st of a month steps back to
                // the last day of a shorter month, e.g. the 30th, and stepping forward again keeps
                // the 30th.
                date = getLastDate(new Date(date));
                page = 1;
                // Empties the shared list right away; the old rows disappear once the response
                // notifies the adapter.
                list.clear();
                getMonthsReportInfo(date);
                break;
            case R.id.right:
                date = getNextDate(new Date(date));
                page = 1;
                list.clear();
                getMonthsReportInfo(date);
                break;
        }
    }

    private void checkDate(long time) {
        int currentMonth = getMonth(new Date(System.currentTimeMillis()));
        int shownMonth = getMonth(new Date(time));
        // Both month and year must match today's, so the same month number in another year keeps
        // the arrow enabled.
        if (shownMonth == currentMonth && getYear(new Date(System.currentTimeMillis())) == getYear(new Date(time))) {
            right.setImageResource(R.drawable.grey_right_arrow);
            right.setOnClickListener(null);
        } else {
            right.setImageResource(R.drawable.black_right_arrow);
            right.setOnClickListener(this);
        }
    }

    private void getMonthsReportInfo(Long date) {
        // Stores the requested month so that refresh and load-more reuse it; no page is sent, so
        // this always fetches the first page.
        this.date = date;
        showProgressDialog(mContext, null, true, null);
        getService().getGardenManager().getLatestTeacherAttendanceStat(user.getGardenId(), date);
    }

    private long getLastDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Subtracts one calendar month rather than a fixed span, so months of different lengths
        // step correctly.
        cal.add(Calendar.MONTH, -1);
        return cal.getTimeInMillis();
    }

    private long getNextDate(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        cal.add(Calendar.MONTH, 1);
        return cal.getTimeInMillis();
    }

    private int getMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar months count from 0, so this returns 1 to 12; checkDate only compares the
        // values.
        return calendar.get(Calendar.MONTH) + 1;
    }

    private int getYear(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.YEAR);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the first page of the shown month.
        page = 1;
        getMonthsReportInfo(date);
    }

    @Override
    public void onLoadMore() {
        // Increments before the request; if the history request fails, the event handler lowers
        // page again.
        page = page + 1;
        getService().getGardenManager().getHistoryTeacherAttendanceStat(user.getGardenId(), date, page);
    }
}
