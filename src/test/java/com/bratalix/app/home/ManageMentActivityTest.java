/*
 * Covers the management dashboard's attendance, activation and liveness tabs and the class ranking
 * screen opened from it. Also defines the static helpers that AttendanceScreensTest imports. The
 * helpers read views through the adapter wrapped behind a list header, append JSON entries to the
 * BackendServer's named lists, and seed teachers. launch logs in before building the activity.
 * Tests wait for asynchronous loads with waitFor, then check the screen, the server's stored lists
 * and the chat SDK's record of sent messages.
 */
package com.bratalix.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bratalix.app.AppTestBase;
import com.bratalix.app.home.activity.ManageMentActivity;
import com.bratalix.app.home.activity.ManagementInfoActivity;
import com.bratalix.app.kindergarten.R;
import com.bratalix.app.util.LinCommon;
import com.bratalix.rpc.proto.AttendanceDutyType;
import com.bratalix.rpc.proto.GardenActiveResponse;
import com.bratalix.rpc.proto.GardenAttendanceInfo;
import com.bratalix.rpc.proto.GardenAttendanceRequest;
import com.bratalix.rpc.proto.GardenAttendanceResponse;
import com.bratalix.server.BackendServer;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ManageMentActivityTest extends AppTestBase {

    /**
     * Casts the found view to TextView, so `id` must name a TextView under `root`; an id that is
     * not found fails with a NullPointerException.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so views inside nested layouts such as pager pages
     * are found as well.
     */
    static String text(android.app.Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Builds a fresh, unattached view for index i of the adapter wrapped inside the list's
     * HeaderViewListAdapter, so i counts data rows only and 0 is the first item. The list must
     * have a header or footer, or the cast fails.
     */
    static View row(ListView list, int i) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, list);
    }

    /**
     * Counts data rows only, leaving out the header and the load-more footer, so a full page of 20
     * reads 20.
     */
    static int rows(ListView list) {
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    /** Taps the list's "加载更多" footer, which must be shown. */
    static void loadMore(ListView list) {
        // The footer is the outer adapter's last position and its first child is the load-more
        // view. That view is asserted visible so the test fails when no further page is offered.
        ListAdapter adapter = list.getAdapter();
        View more = ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0);
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
    }

    static void add(BackendServer server, String key, String json) {
        // Appends straight into the server's stored list for `key`; only loads made afterwards see
        // the new entry.
        server.list(key).add(JsonParser.parseString(json));
    }

    /**
     * Teacher i gets userId 100 + i and liveness 50 - i. With n = 25 the ids run from 100 to 124
     * and liveness falls from 50 to 26, all type 1 in garden 1.
     */
    static void addTeachers(BackendServer server, int n) {
        for (int i = 0; i < n; i++) {
            add(server, "users", "{userId: " + (100 + i) + ", gardenId: 1, type: 1, nickname: 老师" + i + ", liveness: " + (50 - i) + "}");
        }
    }

    ManageMentActivity launch() throws Exception {
        loginPrincipal();
        return Robolectric.buildActivity(ManageMentActivity.class).setup().get();
    }

    @Test
    public void attendanceTabShowsTodayAndTheWeek() throws Exception {
        final ManageMentActivity a = launch();
        final ListView list = (ListView) a.findViewById(R.id.question_info_ask_list);
        // LinCommon.data1 is static and may still hold an earlier test's week, so it is cleared
        // and the wait requires this load to fill it again.
        LinCommon.data1 = null;
        waitFor(() -> text(a, R.id.teacher_num).equals("已签到人数: 3") && row(list, 0) != null && LinCommon.data1 != null);
        assertEquals("已签到人数: 2", text(a, R.id.stu_num));
        assertEquals("未签到人数: 1", text(a, R.id.stu_no_num));
        // Children at 2 of 3 give 66.67%, shown truncated as 66. Teachers at 3 of 3 give 100.
        // Together 5 of 6 is 83.3%, shown as 83.
        assertEquals("66", text(a, R.id.stu_attendance));
        assertEquals("100", text(a, R.id.teacher_attendance));
        assertEquals("已签到 83%", text(a, R.id.attendance));
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), text(a, R.id.att_time));
        // teachers then children, six days ago to today; three days ago was a holiday
        assertEquals("[100.0, 100.0, 100.0, 0.0, 66.67, 100.0, 100.0]", java.util.Arrays.toString(LinCommon.data1));
        assertEquals("[100.0, 100.0, 66.67, 0.0, 100.0, 66.67, 66.67]", java.util.Arrays.toString(LinCommon.data2));
        // Index 6 of the x-axis labels is today, matching the last value of each week series.
        assertEquals("今天", LinCommon.xScaleArray[6]);
    }

    @Test
    public void todaysFiguresShowWhenOnlyTheWeekFails() throws Exception {
        // The route refuses only the seven-day request, with a 500. Every other attendance request
        // gets 3 teachers signed in and 0 absent, so today's figures can still load.
        server.route("garden/attendance", true, call -> {
            if (call.request(GardenAttendanceRequest.class).days == 7) {
                throw new BackendServer.Refused(500, "统计暂不可用");
            }
            return new GardenAttendanceResponse(java.util.Collections.singletonList(new GardenAttendanceInfo(
                    AttendanceDutyType.Att_TYPE_TEACHER, 3, 0, System.currentTimeMillis())));
        });
        final ManageMentActivity a = launch();
        waitFor(() -> text(a, R.id.teacher_num).equals("已签到人数: 3"));
        View figures = a.findViewById(R.id.attendance_data_ll);
        // Although the week failed, the figures block stays visible and the no-data block stays
        // hidden; 3 of 3 gives 100%.
        assertEquals(View.VISIBLE, figures.getVisibility());
        assertEquals(View.GONE, ((View) figures.getParent()).findViewById(R.id.nodata_ll).getVisibility());
        assertEquals("已签到 100%", text(a, R.id.attendance));
    }

    /** The list of a dashboard tab, after switching to it. */
    static ListView tab(ManageMentActivity a, int index) {
        // Taps the tab and finds its page by a header view: R.id.activate for index 1 and
        // ll_vitality_view for any other index. It then returns that page's list.
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.management_indicator);
        tabs.getChildAt(index).performClick();
        ViewGroup pager = (ViewGroup) a.findViewById(R.id.management_viewpager);
        int header = index == 1 ? R.id.activate : R.id.ll_vitality_view;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).findViewById(header) != null) {
                return (ListView) pager.getChildAt(i).findViewById(R.id.question_info_ask_list);
            }
        }
        throw new AssertionError("no page " + index);
    }

    @Test
    public void activationTabShowsGardenAndClassesAndRemindsTeachers() throws Exception {
        final ManageMentActivity a = launch();
        final ListView list = tab(a, 1);
        waitFor(() -> text(a, R.id.total_num).equals("总人数 7") && rows(list) == 2);
        assertEquals("已激活 71%", text(a, R.id.activate));
        View first = row(list, 0);
        assertEquals("大一班", text(first, R.id.activate_item_class));
        // Two of four activated gives the 50 read below.
        assertEquals("激活人数: 2/4", text(first, R.id.activate_item_num));
        assertEquals("张老师  刘老师", text(first, R.id.activate_item_tea));
        assertEquals("50", text(first, R.id.activate_item_percent));
        assertEquals("100", text(row(list, 1), R.id.activate_item_percent));

        // the activated teacher gets an instant message, the other one an SMS; one summary
        first.findViewById(R.id.activate_item_wear).performClick();
        // The remind icon first asks for confirmation; only the positive button sends.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> server.list("sentReminders").size() == 1);
        waitFor(() -> "发送成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // EMChatManager's sent list records chat messages, and the newest went to user 40. The
        // server's sentReminders holds the single entry for user 41.
        List<EMMessage> sent = EMChatManager.getInstance().sent;
        assertEquals("40", sent.get(sent.size() - 1).getTo());
        assertEquals(41, server.list("sentReminders").get(0).getAsJsonObject().get("userId").getAsInt());
    }

    @Test
    public void reminderSummaryNamesTheTeacherThatFailed() throws Exception {
        // Without a mobile number, user 41's reminder fails, so the summary names that teacher and
        // sentReminders stays empty.
        server.find("users", "userId", 41).remove("mobile");
        final ManageMentActivity a = launch();
        final ListView list = tab(a, 1);
        waitFor(() -> rows(list) == 2);
        row(list, 0).findViewById(R.id.activate_item_wear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "发送至刘老师失败,请稍后重试".equals(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        assertEquals(0, server.list("sentReminders").size());
    }

    @Test
    public void livenessTabRanksClassesAndTeachersAndPagesOnce() throws Exception {
        // Twenty-five extra teachers and 25 classes (type 2 departments, ids 100 to 124) make both
        // rankings need a second page.
        addTeachers(server, 25);
        for (int i = 0; i < 25; i++) {
            add(server, "departments", "{departmentId: " + (100 + i) + ", gardenId: 1, type: 2, name: 班" + i + "}");
        }
        final ManageMentActivity a = launch();
        final ListView list = tab(a, 2);
        // The wait also requires the liveness header to hold its single child, so both parts of
        // the tab have loaded.
        waitFor(() -> rows(list) == 20 && ((ViewGroup) a.findViewById(R.id.ll_vitality_view)).getChildCount() == 1);
        assertEquals("张老师", text(row(list, 0), R.id.vitality_item_name));
        assertEquals("86", text(row(list, 0), R.id.vitality_num));
        assertEquals("2", text(row(list, 1), R.id.vitality_rank));
        loadMore(list);
        // One load-more gives 28 rows. Idling the main looper and counting again shows that no
        // second extra page is appended.
        waitFor(() -> rows(list) == 28);
        ShadowLooper.idleMainLooper();
        assertEquals(28, rows(list));
        // The seeded teacher with the highest liveness (50) comes right after the first two rows,
        // and the last row is a fixture teacher.
        assertEquals("老师0", text(row(list, 2), R.id.vitality_item_name));
        assertEquals("刘老师", text(row(list, 27), R.id.vitality_item_name));

        // "all" opens the class ranking; its delete icon closes it and the dashboard
        a.findViewById(R.id.all_info).performClick();
        Intent all = shadowOf(a).getNextStartedActivity();
        ManagementInfoActivity info = Robolectric.buildActivity(ManagementInfoActivity.class, all).setup().get();
        final ListView classes = (ListView) info.findViewById(R.id.all_infolist);
        // The class ranking pages the same way: 20 rows, then 27 after one load-more.
        waitFor(() -> rows(classes) == 20);
        assertEquals("大一班", text(row(classes, 0), R.id.allinfo_name));
        assertEquals("98", text(row(classes, 0), R.id.allinfo_num));
        assertEquals("74", text(row(classes, 1), R.id.allinfo_num));
        loadMore(classes);
        waitFor(() -> rows(classes) == 27);
        ShadowLooper.idleMainLooper();
        assertEquals(27, rows(classes));
        // The delete icon finishes the ranking screen. Its result, fed back by hand, makes the
        // dashboard finish too.
        info.findViewById(R.id.iv_right).performClick();
        assertTrue(info.isFinishing());
        shadowOf(a).receiveResult(all, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratesAreClampedToOneAndNinetyNine() throws Exception {
        final ManageMentActivity a = launch();
        // Each case is {signed, total, expected percent}. 1 of 400 is 0.25%, raised to 1. 19999 of
        // 20000 is 99.995%, held at 99 rather than 100. Exactly 0 and exactly 100 stay as they
        // are.
        int[][] cases = {{1, 400, 1}, {19999, 20000, 99}, {0, 400, 0}, {400, 400, 100}};
        for (int[] c : cases) {
            a.showActivateData(null, new GardenActiveResponse(c[0], c[1]), true);
            assertEquals("已激活 " + c[2] + "%", text(a, R.id.activate));
            // A single child entry with c[0] signed in and the rest absent, so the child rate and
            // the overall rate both equal the expected value.
            a.showAttendanceData(java.util.Collections.singletonList(new GardenAttendanceInfo(
                    AttendanceDutyType.Att_TYPE_CHILD, c[0], c[1] - c[0], 1L)), null, true);
            assertEquals(String.valueOf(c[2]), text(a, R.id.stu_attendance));
            assertEquals("已签到 " + c[2] + "%", text(a, R.id.attendance));
        }
    }
}
