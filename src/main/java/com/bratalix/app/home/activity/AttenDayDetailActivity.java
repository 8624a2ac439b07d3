/*
 * Shows one day's teacher attendance for the current user's garden in five sections: absent,
 * present, late, on leave and left early. Each section has a grid of at most four avatars, a title
 * with a count, and a "more" link. The constructor sets date to today's local midnight and
 * inflates the layout. initData then requests attendance, and the answer arrives as a
 * TeacherAttendanceEvent in onEventMainThread, which fills user0 to user4 and rebuilds the grids
 * through updateAdapter. The arrows move date one day at a time, checkDate keeps the right arrow
 * inert for today, and each "more" link opens AttendanceInfoActivity with that section's full
 * list.
 */
package com.bratalix.app.home.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.ImageUtils;
import com.bratalix.app.util.Utils;
import com.bratalix.app.view.MyGridView;
import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.event.attendance.TeacherAttendanceEvent;
import com.bratalix.sdk.facade.CoreService;
import com.bratalix.sdk.utils.CollectionUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * desc   :日度考勤详情的Activity
 */
public class AttenDayDetailActivity extends BaseActivity {
    private static final String TAG = AttenDayDetailActivity.class.getSimpleName();
    /**
     * The int product 86,400,000 is below Integer.MAX_VALUE, so it needs no long literal; the
     * arrows step date by this and checkDate compares elapsed time against it.
     */
    private static final long MILLISECOND_OF_DAY = 24 * 60 * 60 * 1000;      // 一天的毫秒数
    /**
     * Formats date as year-month-day for tv_date; on a rest day the holiday suffix is appended
     * after this text.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private View view;
    private TextView tv_date, tv_msg0, tv_msg1, tv_msg2, tv_msg3, tv_msg4;

    private TextView tv_title0, tv_title1, tv_title2, tv_title3, tv_title4;
    private MyGridView gridview_0, gridview_1, gridview_2, gridview_3, gridview_4;
    private TextView tv_more0, tv_more1, tv_more2, tv_more3, tv_more4;
    /**
     * The five section lists in display order: absent, present, late, on leave, left early. Only
     * user1 starts non-null; the rest stay null until a successful event, and MyAdapter
     * substitutes an empty list for null.
     */
    private List<User> user0, user1 = new ArrayList<User>(), user2, user3, user4;
    private MyAdapter adapter0, adapter1, adapter2, adapter3, adapter4;
    private ImageView left, right;
    /**
     * Start of the shown day in epoch milliseconds; init sets it to local midnight and the arrows
     * move it by whole days.
     */
    private Long date;

    /**
     * Set true on the first successful load and never reset in this class.
     */
    public boolean isDateAdded;

    /**
     * Built as a plain object around a Context rather than launched by the system; init must set
     * date before initView formats it, or unboxing the null Long would throw.
     */
    public AttenDayDetailActivity(Context mContext) {
        this.mContext = mContext;
        init();
    }

    private void init() {
        // Truncates the current time to local midnight, e.g. 15:42:10.500 becomes 00:00:00.000 of
        // the same day, so date always marks a day boundary.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        date = calendar.getTimeInMillis();
        initView();
    }

    /**
     * Hands back the single inflated view, detaching it from any earlier parent so another
     * container can add it again; it inflates lazily if view is still null.
     */
    public View getView() {
        if (view == null) {
            initView();
        } else if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    private void initView() {
        view = View.inflate(mContext, R.layout.activity_kinder_attendance, null);
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_date.setText(sdf.format(new Date(date)));
        tv_more0 = (TextView) view.findViewById(R.id.tv_adden_more0);
        tv_more1 = (TextView) view.findViewById(R.id.tv_adden_more1);
        tv_more2 = (TextView) view.findViewById(R.id.tv_adden_more2);
        tv_more3 = (TextView) view.findViewById(R.id.tv_adden_more3);
        tv_more4 = (TextView) view.findViewById(R.id.tv_adden_more4);
        tv_msg0 = (TextView) view.findViewById(R.id.tv_adden_msg0);
        tv_msg1 = (TextView) view.findViewById(R.id.tv_adden_msg1);
        tv_msg2 = (TextView) view.findViewById(R.id.tv_adden_msg2);
        tv_msg3 = (TextView) view.findViewById(R.id.tv_adden_msg3);
        tv_msg4 = (TextView) view.findViewById(R.id.tv_adden_msg4);
        tv_title0 = (TextView) view.findViewById(R.id.tv_adden_title0);
        tv_title1 = (TextView) view.findViewById(R.id.tv_adden_title1);
        tv_title2 = (TextView) view.findViewById(R.id.tv_adden_title2);
        tv_title3 = (TextView) view.findViewById(R.id.tv_adden_title3);
        tv_title4 = (TextView) view.findViewById(R.id.tv_adden_title4);
        gridview_0 = (MyGridView) view.findViewById(R.id.gridview_0);
        gridview_1 = (MyGridView) view.findViewById(R.id.gridview_1);
        gridview_2 = (MyGridView) view.findViewById(R.id.gridview_2);
        gridview_3 = (MyGridView) view.findViewById(R.id.gridview_3);
        gridview_4 = (MyGridView) view.findViewById(R.id.gridview_4);
        left = (ImageView) view.findViewById(R.id.left);
        right = (ImageView) view.findViewById(R.id.right);

        // At first only the left arrow and the "more" links listen; the right arrow stays inert
        // until checkDate, run after a response, attaches a listener for days before today.
        left.setOnClickListener(this);
        right.setOnClickListener(null);
        tv_more0.setOnClickListener(this);
        tv_more1.setOnClickListener(this);
        tv_more2.setOnClickListener(this);
        tv_more3.setOnClickListener(this);
        tv_more4.setOnClickListener(this);
    }

    /**
     * Must run after construction and before any click, because getAttendanceInfo reads user. It
     * queries with the current time, which falls on the same day as date.
     */
    public void initData() {
        user = CoreService.getInstance().getLoginManager().getCurrentUser();
        getAttendanceInfo(System.currentTimeMillis());
    }

    private void getAttendanceInfo(long date) {
        // The request is asynchronous; its result comes back as a TeacherAttendanceEvent, whose
        // handler dismisses the progress dialog shown next.
        getService().getGardenManager().getTeacherAttendance(user.getGardenId(), date);
        showProgressDialog(mContext, "", true, null);
    }

    /**
     * Both outcomes dismiss the dialog and run checkDate, so the right arrow matches the day now
     * in date. On success all five lists are replaced and the grids rebuilt. On failure the lists
     * and grids keep the previous day's data while tv_date shows the new date.
     */
    public void onEventMainThread(TeacherAttendanceEvent event) {
        disProgressDialog();

        switch (event.getEvent()) {
            case GET_TEACHER_ATTENDANCE_SUCCESS:
                showAndSaveLog(TAG, "获取考勤数据成功  --", false);

                isDateAdded = true;
                checkDate(date);

                if (event.isRestDay()) { // 放假
                    tv_date.setText(sdf.format(new Date(date)) + "(节假日)");
                } else { // 上课
                    tv_date.setText(sdf.format(new Date(date)));
                }

                user0 = event.getAbsence();
                user1 = event.getPresent();
                user2 = event.getComlate();
                user3 = event.getLeave();
                user4 = event.getEarly();
                updateAdapter();
                break;
            case GET_TEACHER_ATTENDANCE_FAILED:
                tv_date.setText(sdf.format(new Date(date)));
                checkDate(date);
                showAndSaveLog(TAG, "获取考勤数据失败   --msg = " + event.getMsg(), false);
                showToast(event.getMsg());
                break;
        }

    }

    /**
     * Creates fresh adapters on every call because the lists themselves were replaced. For each
     * non-empty section the title shows the count, and the more link appears only above four: 6
     * late users give "迟到 6", four avatars and a visible link, while exactly 4 hides the link
     * because all fit. An empty or null section shows its message view and a zero title.
     */
    public void updateAdapter() {
        adapter0 = new MyAdapter(mContext, user0);
        adapter1 = new MyAdapter(mContext, user1);
        adapter2 = new MyAdapter(mContext, user2);
        adapter3 = new MyAdapter(mContext, user3);
        adapter4 = new MyAdapter(mContext, user4);
        gridview_0.setAdapter(adapter0);
        gridview_1.setAdapter(adapter1);
        gridview_2.setAdapter(adapter2);
        gridview_3.setAdapter(adapter3);
        gridview_4.setAdapter(adapter4);

        if (!CollectionUtils.isEmpty(user0)) {
            gridview_0.setVisibility(View.VISIBLE);
            tv_msg0.setVisibility(View.GONE);
            tv_title0.setText("未到 " + user0.size() + "");
            if (user0.size() > 4) {
                tv_more0.setVisibility(View.VISIBLE);
            } else {
                tv_more0.setVisibility(View.GONE);
            }
        } else {
            tv_title0.setText("未到 0");
            gridview_0.setVisibility(View.GONE);
            tv_msg0.setVisibility(View.VISIBLE);
            tv_more0.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(user1)) {
            gridview_1.setVisibility(View.VISIBLE);
            tv_msg1.setVisibility(View.GONE);
            tv_title1.setText("已到 " + user1.size() + "");
            if (user1.size() > 4) {
                tv_more1.setVisibility(View.VISIBLE);
            } else {
                tv_more1.setVisibility(View.GONE);
            }
        } else {
            tv_title1.setText("已到 0");
            gridview_1.setVisibility(View.GONE);
            tv_msg1.setVisibility(View.VISIBLE);
            tv_more1.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(user2)) {
            gridview_2.setVisibility(View.VISIBLE);
            tv_msg2.setVisibility(View.GONE);
            tv_title2.setText("迟到 " + user2.size() + "");
            if (user2.size() > 4) {
                tv_more2.setVisibility(View.VISIBLE);
            } else {
                tv_more2.setVisibility(View.GONE);
            }
        } else {
            tv_title2.setText("迟到 0");
            gridview_2.setVisibility(View.GONE);
            tv_msg2.setVisibility(View.VISIBLE);
            tv_more2.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(user3)) {
            gridview_3.setVisibility(View.VISIBLE);
            tv_msg3.setVisibility(View.GONE);
            tv_title3.setText("请假 " + user3.size() + "");
            if (user3.size() > 4) {
                tv_more3.setVisibility(View.VISIBLE);
            } else {
                tv_more3.setVisibility(View.GONE);
            }
        } else {
            tv_title3.setText("请假 0");
            gridview_3.setVisibility(View.GONE);
            tv_msg3.setVisibility(View.VISIBLE);
            tv_more3.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isEmpty(user4)) {
            gridview_4.setVisibility(View.VISIBLE);
            tv_msg4.setVisibility(View.GONE);
            tv_title4.setText("早退 " + user4.size() + "");
            if (user4.size() > 4) {
                tv_more4.setVisibility(View.VISIBLE);
            } else {
                tv_more4.setVisibility(View.GONE);
            }
        } else {
            tv_title4.setText("早退 0");
            gridview_4.setVisibility(View.GONE);
            tv_msg4.setVisibility(View.VISIBLE);
            tv_more4.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                // Moves to the previous day and reloads; no lower bound is applied.
                date = date - MILLISECOND_OF_DAY;
                getAttendanceInfo(date);
                break;
            case R.id.right:
                // Only reachable after checkDate attached the listener, which it does only when
                // the shown day started at least a day ago.
                date = date + MILLISECOND_OF_DAY;
                getAttendanceInfo(date);
                break;
            case R.id.tv_adden_more0:
                // The section title, e.g. "未到 3", becomes the title of the detail screen.
                startActi(user0, tv_title0.getText().toString());
                break;
            case R.id.tv_adden_more1:
                startActi(user1, tv_title1.getText().toString());
                break;
            case R.id.tv_adden_more2:
                startActi(user2, tv_title2.getText().toString());
                break;
            case R.id.tv_adden_more3:
                startActi(user3, tv_title3.getText().toString());
                break;
            case R.id.tv_adden_more4:
                startActi(user4, tv_title4.getText().toString());
                break;
        }
    }

    private void checkDate(long time) {
        long now = System.currentTimeMillis();
        // With date at today's midnight and the time now 10:00, 10 hours is under a day, so the
        // arrow turns grey and inert; yesterday's midnight gives 34 hours, which enables it.
        if (now - time < MILLISECOND_OF_DAY) {
            right.setImageResource(R.drawable.grey_right_arrow);
            right.setOnClickListener(null);
        } else {
            right.setImageResource(R.drawable.black_right_arrow);
            right.setOnClickListener(this);
        }
    }

    /**
     * The cast needs the runtime list to be Serializable or it throws ClassCastException; for a
     * section with a null list the link is hidden, so null is not normally passed.
     */
    public void startActi(List<User> data, String title) {
        Intent intent = new Intent(mContext, AttendanceInfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("users", (Serializable) data);
        mContext.startActivity(intent);
    }

    /**
     * Adapter for one section grid; it shows only the first four users, and the rest are reached
     * through the more link.
     */
    public class MyAdapter extends BaseAdapter {

        private Context context;
        private List<User> list;

        public MyAdapter(Context context, List<User> list) {
            this.context = context;
            if (list == null) {
                this.list = new ArrayList<User>();

            } else {
                this.list = list;

            }
        }

        @Override
        public int getCount() {
            // Caps the cell count at four: 2 users give 2 cells, 9 give 4. The constructor has
            // already replaced null with an empty list.
            return (list == null || list.size() < 4) ? list.size() : 4;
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

            ViewHolder viewHolder;
            // Holder pattern: a new cell is inflated once and its child views cached in the tag,
            // so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.grideview_rg_item_layout, null);
                viewHolder = new ViewHolder();
                viewHolder.icon = (ImageView) convertView.findViewById(R.id.avatar);
                viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            User user = list.get(position);
            if (user != null) {
                // The query suffix asks the image server for a 180 by 180 JPEG variant of the
                // avatar instead of the full-size file.
                ImageLoader.getInstance().displayImage(user.getAvatar() + "?imageView2/1/w/180/h/180/format/jpg", viewHolder.icon, ImageUtils.DIO_USER_ICON);
                viewHolder.tv_name.setText(Utils.getCombinedName(user));
            }

            return convertView;
        }
    }

    /**
     * Static so holders keep no reference to the activity object.
     */
    static class ViewHolder {
        ImageView icon;
        TextView tv_name;
    }
}
