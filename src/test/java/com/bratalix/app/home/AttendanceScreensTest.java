/*
 * Drives the children's and teachers' attendance screens under Robolectric against the
 * BackendServer instance `server` from AppTestBase. Each test seeds extra JSON entries into the
 * server's lists before login, builds the activity after loginPrincipal, and polls with waitFor
 * until asynchronous loads reach the views. It then checks both the screen and what the server
 * stored. Its view helpers come from ManageMentActivityTest: text reads a TextView, row and rows
 * work on the data adapter behind a list header, and loadMore taps the paging footer.
 */
package com.bratalix.app.home;

import static com.bratalix.app.home.ManageMentActivityTest.addTeachers;
import static com.bratalix.app.home.ManageMentActivityTest.loadMore;
import static com.bratalix.app.home.ManageMentActivityTest.row;
import static com.bratalix.app.home.ManageMentActivityTest.rows;
import static com.bratalix.app.home.ManageMentActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bratalix.app.AppTestBase;
import com.bratalix.app.activity.AnotationDetailActivity;
import com.bratalix.app.home.activity.AttendanceInfoActivity;
import com.bratalix.app.home.activity.AttendanceStuActivity;
import com.bratalix.app.home.activity.AttendanceTeaActivity;
import com.bratalix.app.home.activity.LeaveRecordActivity;
import com.bratalix.app.kindergarten.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AttendanceScreensTest extends AppTestBase {

    /**
     * Appends one entry to the server's "attendance" list. The values are spliced into the JSON
     * text unquoted, so status must be a single bare word such as present or late. daysAgo counts
     * back from today, with 0 meaning today.
     */
    void record(long userId, int daysAgo, String status) {
        ManageMentActivityTest.add(server, "attendance", "{userId: " + userId + ", daysAgo: " + daysAgo + ", status: " + status + "}");
    }

    /**
     * Finds the pager page that contains `id` and whose having a tv_date view matches `withDate`.
     * This is how pages sharing one list id are told apart: the month report has a date bar (true)
     * and the leave list has none (false). Fails the test with an AssertionError when no child
     * matches.
     */
    static View page(Activity a, int id, boolean withDate) {
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.management_viewpager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(id) != null && (page.findViewById(R.id.tv_date) != null) == withDate) {
                return page;
            }
        }
        throw new AssertionError("no such page");
    }

    @Test
    public void childAttendanceStepsDaysMakesUpSwitchesClassAndShowsLeaves() throws Exception {
        loginPrincipal();
        final AttendanceStuActivity a = Robolectric.buildActivity(AttendanceStuActivity.class).setup().get();
        // Waiting on the second tab's count means today's data has arrived, so the first tab's
        // count can be read straight away.
        waitFor(() -> text(a, R.id.tv_tab_2).equals("未到(1)"));
        assertEquals("大一班", text(a, R.id.tv_title));
        assertEquals("已到(1)", text(a, R.id.tv_tab_1));
        // The right arrow carries a click listener only when there is a later day to move to, so
        // hasOnClickListeners tells whether stepping forward is allowed: none on today, one after
        // stepping back.
        View right = a.findViewById(R.id.right);
        assertFalse(right.hasOnClickListeners());
        a.findViewById(R.id.left).performClick();
        waitFor(() -> text(a, R.id.tv_tab_1).equals("已到(2)"));
        assertTrue(right.hasOnClickListeners());
        right.performClick();
        waitFor(() -> text(a, R.id.tv_tab_1).equals("已到(1)"));
        assertFalse(right.hasOnClickListeners());

        // make-up attendance for the ticked absent child, then the day reloads
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.viewPager);
        // The absent page is recognised by its visible make-up button; the loop keeps the last
        // page that matches.
        View absent = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(R.id.btn_make_up).getVisibility() == View.VISIBLE) {
                absent = pager.getChildAt(i);
            }
        }
        ListView children = (ListView) absent.findViewById(R.id.lv_children);
        // The item click at position 0 ticks the first listed child, so the make-up button has
        // someone to submit.
        children.performItemClick(null, 0, 0);
        absent.findViewById(R.id.btn_make_up).performClick();
        waitFor(() -> text(a, R.id.tv_tab_1).equals("已到(2)") && text(a, R.id.tv_tab_2).equals("未到(0)"));
        // The make-up should move one child across, from present 1 and absent 1 to present 2 and
        // absent 0, and leave the fifth stored attendance entry (index 4) reading present.
        assertEquals("present", server.list("attendance").get(4).getAsJsonObject().get("status").getAsString());

        // the title picks the other class on the same day
        a.findViewById(R.id.tv_title).performClick();
        // The class picker is a dialog whose content view's first child is the ListView; item 1 is
        // the second class, and the day stays the same.
        ListView classes = (ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        classes.performItemClick(null, 1, 1);
        waitFor(() -> text(a, R.id.tv_tab_1).equals("已到(1)"));
        assertEquals("中一班", text(a, R.id.tv_title));
        // Steps back one day three times. Each pass waits until the date bar starts with that
        // day's yyyy-MM-dd from BackendServer.dayStart(day), so each reload lands before the next
        // click. The third day back carries the holiday suffix checked below.
        for (int day = 1; day <= 3; day++) {
            final String date = new SimpleDateFormat("yyyy-MM-dd").format(com.bratalix.server.BackendServer.dayStart(day));
            a.findViewById(R.id.left).performClick();
            waitFor(() -> text(a, R.id.tv_date).startsWith(date));
        }
        assertTrue(text(a, R.id.tv_date).endsWith("(节假日)"));

        a.findViewById(R.id.tv_right).performClick();
        // The leave-record Intent is captured rather than run; resolving it confirms it targets
        // LeaveRecordActivity. The same Intent then builds that activity, so it sees what the
        // attendance screen put in it.
        Intent records = shadowOf(a).getNextStartedActivity();
        assertEquals(LeaveRecordActivity.class.getName(),
                a.getPackageManager().resolveActivity(records, 0).activityInfo.name);
        LeaveRecordActivity leaves = Robolectric.buildActivity(LeaveRecordActivity.class, records).setup().get();
        final ListView list = (ListView) leaves.findViewById(R.id.xListView);
        // One leave row is expected, labelled with a name followed by the class chosen above in
        // parentheses.
        waitFor(() -> rows(list) == 1);
        assertEquals("赵小刚（中一班）", text(row(list, 0), android.R.id.text1));
    }

    @Test
    public void teacherDayCapsFacesAtFourAndMoreShowsTheWholeGroup() throws Exception {
        // Five extra teachers, ids 100 to 104, are all marked present today on top of the
        // fixture's records, bringing today's present count to 7 with one late.
        addTeachers(server, 5);
        for (int i = 0; i < 5; i++) {
            record(100 + i, 0, "present");
        }
        loginPrincipal();
        final AttendanceTeaActivity t = Robolectric.buildActivity(AttendanceTeaActivity.class).setup().get();
        final View day = page(t, R.id.gridview_0, true);
        waitFor(() -> text(day, R.id.tv_adden_title1).equals("已到 7"));
        assertEquals("迟到 1", text(day, R.id.tv_adden_title2));
        // The grid checked here holds 4 faces although 7 are present, so the first more link
        // shows. The second more link, for the single late entry, stays hidden.
        assertEquals(4, ((GridView) day.findViewById(R.id.gridview_1)).getAdapter().getCount());
        assertEquals(View.VISIBLE, day.findViewById(R.id.tv_adden_more1).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.tv_adden_more2).getVisibility());
        assertFalse(day.findViewById(R.id.right).hasOnClickListeners());

        day.findViewById(R.id.tv_adden_more1).performClick();
        // The more link starts AttendanceInfoActivity. Built from the captured Intent, it shows
        // the whole group of 7 under the same title.
        AttendanceInfoActivity info = Robolectric.buildActivity(AttendanceInfoActivity.class,
                shadowOf(t).getNextStartedActivity()).setup().get();
        assertEquals("已到 7", text(info, R.id.tv_title));
        assertEquals(7, ((GridView) info.findViewById(R.id.gridview_users)).getAdapter().getCount());

        // Stepping back a day reloads the same page in place, so the `day` view captured earlier
        // shows the previous day's figures, including one early leave.
        day.findViewById(R.id.left).performClick();
        waitFor(() -> text(day, R.id.tv_adden_title4).equals("早退 1"));
        assertTrue(day.findViewById(R.id.right).hasOnClickListeners());
    }

    @Test
    public void monthlyReportStepsMonthsAndPagesTheMonthOnScreen() throws Exception {
        // Twenty-five extra teachers, ids 100 to 124, push the report past one page: the first
        // load shows 20 rows and load-more brings the total to 28.
        addTeachers(server, 25);
        // the last day of last month, for a teacher on the second page
        record(124, Calendar.getInstance().get(Calendar.DAY_OF_MONTH), "late");
        loginPrincipal();
        final AttendanceTeaActivity t = Robolectric.buildActivity(AttendanceTeaActivity.class).setup().get();
        final View month = page(t, R.id.xListView, true);
        final ListView list = (ListView) month.findViewById(R.id.xListView);
        waitFor(() -> rows(list) == 20);
        // Row 1 shows one late day in the current month from the fixture data; the same row reads
        // 0 once last month is shown.
        assertEquals("刘老师", text(row(list, 1), R.id.tv_name));
        assertEquals("1", text(row(list, 1), R.id.tv_later_num));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月");
        final String thisMonth = sdf.format(new java.util.Date());
        assertEquals(thisMonth, text(month, R.id.tv_date));
        // The current month offers no forward step; the listener appears after stepping back and
        // goes again on return.
        assertFalse(month.findViewById(R.id.right).hasOnClickListeners());

        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        final String lastMonth = sdf.format(last.getTime());
        month.findViewById(R.id.left).performClick();
        // Waits for both the new month label and a full first page, so the rows read next come
        // from last month's data and not from the earlier list.
        waitFor(() -> text(month, R.id.tv_date).equals(lastMonth) && rows(list) == 20);
        assertEquals("0", text(row(list, 1), R.id.tv_later_num));
        assertTrue(month.findViewById(R.id.right).hasOnClickListeners());
        loadMore(list);
        waitFor(() -> rows(list) == 28);
        // After paging, row 27 is the teacher seeded last, carrying the one late day recorded for
        // last month.
        assertEquals("老师24", text(row(list, 27), R.id.tv_name));
        assertEquals("1", text(row(list, 27), R.id.tv_later_num));

        month.findViewById(R.id.right).performClick();
        waitFor(() -> text(month, R.id.tv_date).equals(thisMonth));
        assertFalse(month.findViewById(R.id.right).hasOnClickListeners());
    }

    @Test
    public void approvingALeaveUpdatesItsRowAndTheRecords() throws Exception {
        loginPrincipal();
        final AttendanceTeaActivity t = Robolectric.buildActivity(AttendanceTeaActivity.class).setup().get();
        ((ViewGroup) t.findViewById(R.id.management_indicator)).getChildAt(2).performClick();
        // Indicator child 2 has switched the pager to the leave tab; its list is the xListView on
        // the page without a date bar.
        final ListView leaves = (ListView) page(t, R.id.xListView, false).findViewById(R.id.xListView);
        // The adapter is checked for null first, because rows() dereferences it and the adapter is
        // only present once the list is set up.
        waitFor(() -> leaves.getAdapter() != null && rows(leaves) == 2);
        assertEquals("陈老师  待审批", text(row(leaves, 0), android.R.id.text1));
        // Position 1 in list coordinates is the first data row after the header; it is the same
        // row later read as wrapped row 0.
        leaves.performItemClick(null, 1, 0);
        // The detail screen is started for a result. Its Intent is captured and the activity is
        // built from it by hand.
        Intent open = shadowOf(t).getNextStartedActivityForResult().intent;
        AnotationDetailActivity detail = Robolectric.buildActivity(AnotationDetailActivity.class, open).setup().get();
        ((EditText) detail.findViewById(R.id.et_reply)).setText("同意");
        detail.findViewById(R.id.btn_approve).performClick();
        waitFor(detail::isFinishing);
        assertEquals(AnotationDetailActivity.RESULT_REPLIED, shadowOf(detail).getResultCode());
        // Robolectric does not hand the result back to the caller on its own, so it is delivered
        // with receiveResult before row 0 is checked for the approved label.
        shadowOf(t).receiveResult(open, AnotationDetailActivity.RESULT_REPLIED, shadowOf(detail).getResultIntent());
        assertEquals("陈老师  已同意", text(row(leaves, 0), android.R.id.text1));
        // The approval is stored as status approved on teacher leave 2, and the attendance store
        // is expected to hold 7 * 6 + 2 = 44 entries.
        assertEquals("approved", server.find("teacherLeaves", "leaveId", 2).get("status").getAsString());
        assertEquals(7 * 6 + 2, server.list("attendance").size());
    }
}
