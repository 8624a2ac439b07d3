/*
 * Shows a day's student attendance for one class, split into present, absent and on-leave lists on
 * three swipeable pages. onCreate keeps only departments of type 2, sets date to today's local
 * midnight, builds the pages and asks the attendance manager for the day's data. The answer
 * arrives as a ClassAttendanceEvent in onEventMainThread, which stores the returned date,
 * refreshes the tab counts and hands each list to its fragment. The left and right arrows step
 * date by one day, and the title opens a class picker when there is more than one class. Every
 * request uses selectedPopup to choose the class.
 */
package com.bratalix.app.home.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratalix.app.BratalixApp;
import com.bratalix.app.base.BaseActivity;
import com.bratalix.app.home.fragments.AttendanceFragment;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.ui.dialog.DialogHelper;
import com.bratalix.app.ui.dialog.PopupWindowDialog;
import com.bratalix.app.util.PhoneUtils;
import com.bratalix.sdk.db.entity.Department;
import com.bratalix.sdk.event.attendance.ClassAttendanceEvent;
import com.bratalix.sdk.utils.CollectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class AttendanceStuActivity extends BaseActivity implements AttendanceFragment.OnSelectedListener {
    private static final String TAG = AttendanceStuActivity.class.getSimpleName();
    /**
     * Pages 0, 1 and 2 of the pager hold these fragments, created with list codes 1, 2 and 3;
     * onEventMainThread fills them through changeData.
     */
    private AttendanceFragment presentFragment, absentFragment, leaveFragment;
    private List<Fragment> fragmentList;
    private ViewPager viewPager;
    private List<Department> departmentList;
    private TextView tv_tab_present, tv_tab_absent, tv_tab_leave, tv_date;
    private ImageView left, right;
    /**
     * Index of the highlighted tab; onPageSelected compares the new page with it so the styling
     * changes only when the page really changes.
     */
    private int currIndex = 0;
    /**
     * Index into departmentList of the class being shown; it starts at the first class and is
     * updated only by the picker in showContextMenu.
     */
    int selectedPopup = 0;
    private Resources resources;
    private FragmentAdapter fragmentPager;
    /**
     * 1000 * 24 * 60 * 60 = 86,400,000 ms. It is used to step date by a day and, in checkDate, to
     * decide whether a later day may be requested.
     */
    private static final long MILLISECOND_OF_DAY = 1000 * 24 * 60 * 60;
    /**
     * Millisecond time of the day on screen: local midnight from onCreate until the first
     * successful event, then whatever date the event carries.
     */
    private Long date;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_stu_attendance);
        // Only departments whose type is 2 are kept; every index used with departmentList
        // (selectedPopup, picker positions) refers to this filtered list.
        departmentList = new ArrayList<Department>();
        List<Department> departments = getService().getContactManager().getAllDepartment();
        for (Department department : departments) {
            if (department.getType() == 2) {
                departmentList.add(department);
            }
        }
        // Clearing hour, minute, second and millisecond turns the current time into today's
        // 00:00:00.000 local time, e.g. 15:42 becomes 00:00 of the same day.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        date = calendar.getTimeInMillis();
        resources = this.getResources();
        fragmentList = new ArrayList<Fragment>();
        initView();
        initWidth();
        initData();
    }

    private void initView() {
        setLeftBack("", true, false);
        setRightNext(true, "幼儿请假", 0);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_date.setText(sdf.format(new Date(date)));
        // Each fragment starts with an empty list and the midnight date, so the pages render
        // before any data arrives.
        presentFragment = new AttendanceFragment(1, new ArrayList(), date);
        fragmentList.add(presentFragment);
        absentFragment = new AttendanceFragment(2, new ArrayList(), date);
        fragmentList.add(absentFragment);
        leaveFragment = new AttendanceFragment(3, new ArrayList(), date);
        fragmentList.add(leaveFragment);
        fragmentPager = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager = (ViewPager) findViewById(com.bratalix.app.R.id.viewPager);
        // Keeps one page on each side of the current one alive, so with three pages the middle
        // page keeps both neighbours.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(fragmentPager);
        viewPager.setOnPageChangeListener(pageListener);
        viewPager.setCurrentItem(0);
        tv_tab_present = (TextView) findViewById(com.bratalix.app.R.id.tv_tab_1);
        tv_tab_absent = (TextView) findViewById(com.bratalix.app.R.id.tv_tab_2);
        tv_tab_leave = (TextView) findViewById(com.bratalix.app.R.id.tv_tab_3);
        tv_tab_present.setOnClickListener(new OnTabClickListener(0));
        tv_tab_absent.setOnClickListener(new OnTabClickListener(1));
        tv_tab_leave.setOnClickListener(new OnTabClickListener(2));
        left = (ImageView) findViewById(R.id.left);
        left.setOnClickListener(this);
        right = (ImageView) findViewById(R.id.right);
        // The forward arrow starts with no listener; only checkDate can enable it, after the first
        // successful load.
        right.setOnClickListener(null);
    }

    private void initData() {
        // Requests data with the current time, not the midnight value in date; on success date is
        // replaced by the date the event returns.
        getAttendanceInfo(System.currentTimeMillis());
    }

    @Override
    public void onclickRightNext() {
        super.onclickRightNext();
        Intent intent = new Intent(
                BratalixApp.packageName + ".leaveRecordAction");
        startActivity(intent);
    }

    private void initWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int winWidth = dm.widthPixels;
    }

    public class OnTabClickListener implements View.OnClickListener {
        private int index = 0;

        public OnTabClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Holds a fixed list of fragments and overrides instantiateItem and destroyItem so pages are
     * shown and hidden instead of detached.
     */
    class FragmentAdapter extends FragmentPagerAdapter {
        private FragmentManager fragmentManager;
        private List<Fragment> list;

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        public FragmentAdapter(FragmentManager fm, List<Fragment> items) {
            super(fm);

            this.list = items;
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Fragment instantiateItem(ViewGroup container, int position) {
            // The superclass adds or reattaches the fragment; the extra show transaction undoes a
            // hide done earlier by destroyItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            fragmentManager.beginTransaction().show(fragment).commit();

            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Hides the fragment instead of calling the superclass, so it stays in the
            // FragmentManager and its view state is kept while off screen.
            Fragment fragment = list.get(position);
            fragmentManager.beginTransaction().hide(fragment).commit();
        }
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // Re-selecting the current page does nothing, so tab colours are changed only on a
            // real move.
            if (position != currIndex) {
                // Jumps to the page without animation; this covers tab clicks from
                // OnTabClickListener, which call setCurrentItem with animation.
                viewPager.setCurrentItem(position, false);
                switch (position) {
                    case 0:
                        // Always true here because of the outer check; the two other tabs are
                        // reset to the normal text colour on white before the chosen tab is
                        // highlighted.
                        if (currIndex != 0) {
                            tv_tab_absent.setTextColor(resources.getColor(R.color.qzq_comment_content));
                            tv_tab_leave.setTextColor(resources.getColor(R.color.qzq_comment_content));
                            tv_tab_absent.setBackgroundResource(R.color.white);
                            tv_tab_leave.setBackgroundResource(R.color.white);
                        }
                        tv_tab_present.setTextColor(resources.getColor(R.color.white));
                        tv_tab_present.setBackgroundResource(com.bratalix.app.R.color.management_title);
                        break;
                    case 1:
                        if (currIndex != 1) {
                            tv_tab_present.setTextColor(resources.getColor(R.color.qzq_comment_content));
                            tv_tab_leave.setTextColor(resources.getColor(R.color.qzq_comment_content));
                            tv_tab_present.setBackgroundResource(R.color.white);
                            tv_tab_leave.setBackgroundResource(R.color.white);
                        }
                        tv_tab_absent.setTextColor(resources.getColor(R.color.white));
                        tv_tab_absent.setBackgroundResource(com.bratalix.app.R.color.management_title);
                        break;
                    case 2:
                        if (currIndex != 2) {
                            tv_tab_present.setTextColor(resources.getColor(R.color.qzq_comment_content));
                            tv_tab_absent.setTextColor(resources.getColor(R.color.qzq_comment_content));
                            tv_tab_present.setBackgroundResource(R.color.white);
                            tv_tab_absent.setBackgroundResource(R.color.white);
                        }
                        tv_tab_leave.setTextColor(resources.getColor(R.color.white));
                        tv_tab_leave.setBackgroundResource(com.bratalix.app.R.color.management_title);

                        break;
                }
                // Updated after the styling so the next selection is compared with this one.
                currIndex = position;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the title always shows the selected class name and the picker is
        // attached when there are several classes.
        getPopWindow();
    }

    private void getAttendanceInfo(long date) {
        // With no type-2 departments no request is made and no progress dialog is shown.
        if (!CollectionUtils.isEmpty(departmentList)) {
            Department department = departmentList.get(selectedPopup);
            getService().getAttendanceManager().getClassAttendanceInfo(department.getDepartmentId(), date);
            // The dialog opened here is closed by disProgressDialog at the start of
            // onEventMainThread, whatever the result.
            showProgressDialog(this, "", true, null);
        }
    }

    /**
     * Receives attendance results on the main thread; success and failure of both the fetch and an
     * attendance update are handled here.
     */
    public void onEventMainThread(ClassAttendanceEvent event) {
        // Events are handled only while the inherited isActivity flag is true; otherwise the
        // progress dialog is left as it is.
        if (isActivity) {
            disProgressDialog();
            switch (event.getEvent()) {
                case GET_CLASS_ATTENDANCE_SUCCESS:
                    showAndSaveLog(TAG, "获取考勤数据成功  --", false);
                    // The server's date becomes the current day, so later arrow steps count from
                    // it and not from the requested time.
                    date = event.getDate();
                    // Must run after date is updated because checkDate decides from the new day
                    // whether the forward arrow is enabled.
                    checkDate(date);
                    if (event.isHoliday()) {
                        tv_date.setText(sdf.format(new Date(date)) + "(节假日)");
                    } else {
                        tv_date.setText(sdf.format(new Date(date)));
                    }
                    // Tab labels show the size of each list, e.g. 12 present children give
                    // "已到(12)".
                    tv_tab_present.setText("已到(" + event.getPresent().size() + ")");
                    tv_tab_absent.setText("未到(" + event.getAbsent().size() + ")");
                    tv_tab_leave.setText("请假(" + event.getLeave().size() + ")");
                    presentFragment.changeData(event.getDate(), event.getPresent());
                    absentFragment.changeData(event.getDate(), event.getAbsent());
                    leaveFragment.changeData(event.getDate(), event.getLeave());
                    break;
                // date is not changed on failure, so the label and arrow steps go back to the last
                // day that loaded.
                case GET_CLASS_ATTENDANCE_FAILED:
                    tv_date.setText(sdf.format(new Date(date)));
                    showAndSaveLog(TAG, "获取考勤数据失败   --msg = " + event.getMsg(), false);
                    showToast(event.getMsg());
                    break;
                case UPDATE_ATTENDANCE_SUCCESS:
                    showAndSaveLog(TAG, "补考勤成功  --", false);
                    // After a successful update the same day is fetched again so counts and lists
                    // show the change.
                    getAttendanceInfo(date);
                    break;
                case UPDATE_ATTENDANCE_FAILED:
                    showAndSaveLog(TAG, "补考勤失败  --msg = " + event.getMsg(), false);
                    showToast(event.getMsg());
                    break;
            }
        }
    }

    @Override
    public void onSelected(Map<Integer, Boolean> mSelectMap) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.left:
                // Steps from the day on screen, e.g. midnight of the 10th minus 86,400,000 ms asks
                // for midnight of the 9th; date itself only changes when the result arrives.
                long lastDate = date - MILLISECOND_OF_DAY;
                getAttendanceInfo(lastDate);
                break;
            case R.id.right:
                long nextDate = date + MILLISECOND_OF_DAY;
                getAttendanceInfo(nextDate);
                break;
        }
    }

    /**
     * 标题栏部门选择框
     */
    private void getPopWindow() {
        // Sets the title to the class at selectedPopup; with no classes the title is left alone.
        if (!CollectionUtils.isEmpty(departmentList)) {
            Department department = departmentList.get(selectedPopup);
            setTitle(department.getName());

            // The picker is attached only when there are at least two classes; with one class the
            // title cannot be clicked.
            if (departmentList.size() > 1) {
                // Shows a down arrow under the title to mark it as a picker; the click switches it
                // to up while the list is open.
                arrow_show(false);
                // 设置标题行部门选择
                tv_title.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        List<String> departs = new ArrayList<String>();
                        for (Department department : departmentList) {
                            departs.add(department.getName());
                        }
                        arrow_show(true);
                        // The class names are built in departmentList order, so a picker position
                        // is also an index into departmentList.
                        AttendanceStuActivity.this.showContextMenu(departs.toArray(new CharSequence[departs.size()]));
                    }
                });
            }
        }
    }

    private void arrow_show(boolean isUp) {
        Drawable drawable;
        if (isUp) {
            drawable = getResources().getDrawable(R.drawable.ic_arrow_up);
        } else {
            drawable = getResources().getDrawable(R.drawable.ic_arrow_down);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth() + 5, drawable.getMinimumHeight());
        tv_title.setCompoundDrawables(null, null, null, drawable);
    }

    /**
     * Opens a cancelable popup of class names under the title bar; picking one reloads attendance
     * for that class on the current day.
     */
    public void showContextMenu(final CharSequence[] departs) {
        final PopupWindowDialog dialog = DialogHelper.getPopDialogCancelable(this);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                arrow_show(false);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                arrow_show(true);
            }
        });
        dialog.setItemsWithoutChk(departs, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The dialog is dismissed first; its dismiss listener also sets the arrow
                        // back to down.
                        dialog.dismiss();
                        tv_title.setText(departs[position]);
                        arrow_show(false);
                        if (!CollectionUtils.isEmpty(departmentList)) {
                            Department department = departmentList.get(position);
                            if (department != null) {
                                showProgressDialog(mContext, "", true, null);
                                // Requests the same day for the new class directly, with the
                                // position as the index, before selectedPopup is updated below.
                                getService().getAttendanceManager().getClassAttendanceInfo(department.getDepartmentId(), date);
                            }
                        }
                        // setSelectIndex receives the previous selectedPopup, and only after that
                        // call is the new position stored.
                        dialog.setSelectIndex(selectedPopup);
                        selectedPopup = position;
                    }
                }, selectedPopup
        );
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Places the popup 48 dp below the top of the screen and 200 dp wide, centred
        // horizontally.
        lp.y = PhoneUtils.dip2px(this, 48);
        lp.width = PhoneUtils.dip2px(this, 200);
        // Height by item count: fewer than 3 items get 85 dp, 5 or more get 250 dp, and 3 or 4 get
        // count × 45 dp minus 8 dp, e.g. 4 items give 180 dp − 8 dp, each converted to pixels
        // separately.
        if (departs.length < 3) {
            lp.height = PhoneUtils.dip2px(mContext, 85);
        } else if (departs.length >= 5) {
            lp.height = PhoneUtils.dip2px(mContext, 250);
        } else {
            lp.height = PhoneUtils.dip2px(mContext, departs.length * 45) - PhoneUtils.dip2px(mContext, 8);
        }
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    @Override
    public void onclickRightImg() {
        super.onclickRightImg();
        Intent intent = new Intent(this, ManageMentActivity.class);
        intent.putExtra("finish", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Enables the forward arrow only when the day shown is at least one full day before now.
     * Example: today's midnight at 15:00 gives 15 h < 24 h, so the arrow is grey and has no
     * listener; yesterday's midnight gives 39 h, so it is black and clickable.
     */
    private void checkDate(long time) {
        long now = System.currentTimeMillis();
        if (now - time < MILLISECOND_OF_DAY) {
            right.setImageResource(R.drawable.grey_right_arrow);
            right.setOnClickListener(null);
        } else {
            right.setImageResource(R.drawable.black_right_arrow);
            right.setOnClickListener(this);
        }

    }
}
