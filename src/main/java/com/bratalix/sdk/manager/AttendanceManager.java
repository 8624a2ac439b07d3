/*
 * Sends a class's attendance and leave requests, and its teachers' leave requests, to the server
 * and reports each outcome on the EventBus instead of returning it. Each public method builds a
 * protobuf request and hands it to BaseManager.post with a callback. That callback either decodes
 * the reply with SerializeUtils and posts a success event, or posts a failure event whose text
 * comes from msg(error). The leave lists page backwards by the id of the oldest leave already
 * held, and a null hasMore in a reply is read as false.
 */
package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.ClassAttendanceResponse;
import com.bratalix.rpc.proto.DayAttendanceRequest;
import com.bratalix.rpc.proto.LeaveInfo;
import com.bratalix.rpc.proto.LeaveReplyRequest;
import com.bratalix.rpc.proto.LeaveRequest;
import com.bratalix.rpc.proto.LeaveResponse;
import com.bratalix.rpc.proto.LeaveStatus;
import com.bratalix.rpc.proto.MakeUpAttendanceRequest;
import com.bratalix.sdk.event.attendance.ClassAttendanceEvent;
import com.bratalix.sdk.event.attendance.LeaveEvent;
import com.bratalix.sdk.event.attendance.TeacherLeaveEvent;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.modle.TeacherLeave;
import com.bratalix.sdk.utils.PbMsgUtils;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static com.bratalix.sdk.utils.PbMsgUtils.transUsers;

public class AttendanceManager extends BaseManager {

    public AttendanceManager(HttpClient client) {
        super(client);
    }

    /** The newest leave requests of the teacher (0 = all teachers); answers TeacherLeaveEvent GET_LATEST_TEACHER_LEAVE_*. */
    public void getLatestTeacherLeave(long userId) {
        getTeacherLeave(userId, 0L, TeacherLeaveEvent.Event.GET_LATEST_TEACHER_LEAVE_SUCCESS,
                TeacherLeaveEvent.Event.GET_LATEST_TEACHER_LEAVE_FAILED);
    }

    /** The leave requests older than leaveId; answers TeacherLeaveEvent GET_HIS_TEACHER_LEAVE_*. */
    public void getHistoryTeacherLeave(long userId, long leaveId) {
        getTeacherLeave(userId, leaveId, TeacherLeaveEvent.Event.GET_HIS_TEACHER_LEAVE_SUCCESS,
                TeacherLeaveEvent.Event.GET_HIS_TEACHER_LEAVE_FAILED);
    }

    /**
     * Shared by the latest and history queries, which differ only in the starting id and in the
     * event pair posted; the pair is final so the anonymous callback can capture it.
     */
    private void getTeacherLeave(long userId, long lastLeaveId, final TeacherLeaveEvent.Event success,
            final TeacherLeaveEvent.Event failed) {
        post("attendance/teacher/leaves", new LeaveRequest(userId, lastLeaveId), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                // If the body can't be decoded, parseFrom throws IOException out of onResponse
                // before any event is posted here.
                LeaveResponse response = SerializeUtils.parseFrom(body, LeaveResponse.class);
                List<TeacherLeave> leaves = new ArrayList<TeacherLeave>();
                // Each LeaveInfo is converted to the SDK's TeacherLeave model, whereas
                // getChildLeaves hands the raw protobuf list to its event.
                for (LeaveInfo leave : response.leaves) {
                    leaves.add(PbMsgUtils.transTeacherLeave(leave));
                }
                // Boolean.TRUE.equals turns a hasMore that is absent from the reply (null) into
                // false instead of failing on unboxing; the third slot, which the teacher stat
                // queries fill with stats, stays null here.
                postEvent(new TeacherLeaveEvent(success, leaves, null, Boolean.TRUE.equals(response.hasMore), null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new TeacherLeaveEvent(failed, null, null, false, msg(error)));
            }
        });
    }

    /** Approves or refuses a leave request with a reply; answers LeaveEvent REPLY_LEAVE_*. */
    public void replyLeave(long leaveId, LeaveStatus status, String reply) {
        post("attendance/leave/reply", new LeaveReplyRequest(leaveId, status, reply), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                // The reply body is not read; any response that reaches onResponse counts as
                // success, and the event carries no leave id.
                postEvent(new LeaveEvent(LeaveEvent.Event.REPLY_LEAVE_SUCCESS, null, false, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new LeaveEvent(LeaveEvent.Event.REPLY_LEAVE_FAILED, null, false, msg(error)));
            }
        });
    }

    /** The class's children on the day of date; answers ClassAttendanceEvent GET_CLASS_ATTENDANCE_*. */
    public void getClassAttendanceInfo(Long departmentId, long date) {
        post("attendance/class", new DayAttendanceRequest(departmentId, date), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                ClassAttendanceResponse r = SerializeUtils.parseFrom(body, ClassAttendanceResponse.class);
                // r.date from the reply is passed on, so the subscriber learns which day the
                // answer covers; the present, absent and leave lists each go through transUsers.
                postEvent(new ClassAttendanceEvent(ClassAttendanceEvent.Event.GET_CLASS_ATTENDANCE_SUCCESS, r.date,
                        Boolean.TRUE.equals(r.holiday), transUsers(r.present), transUsers(r.absent),
                        transUsers(r.leave), null));
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure every data field is null or false, so subscribers should read the
                // lists only after checking the event type.
                postEvent(new ClassAttendanceEvent(ClassAttendanceEvent.Event.GET_CLASS_ATTENDANCE_FAILED, null, false,
                        null, null, null, msg(error)));
            }
        });
    }

    /** Marks the children present on the day of date; answers ClassAttendanceEvent UPDATE_ATTENDANCE_*. */
    public void makeUpAttendance(long date, List<Long> userIds) {
        post("attendance/makeup", new MakeUpAttendanceRequest(date, userIds), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                // ClassAttendanceEvent is reused with empty data; only its type tells a make-up
                // result apart from a class attendance query.
                postEvent(new ClassAttendanceEvent(ClassAttendanceEvent.Event.UPDATE_ATTENDANCE_SUCCESS, null, false,
                        null, null, null, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new ClassAttendanceEvent(ClassAttendanceEvent.Event.UPDATE_ATTENDANCE_FAILED, null, false,
                        null, null, null, msg(error)));
            }
        });
    }

    /** The children's leave requests, newest first, older than lastLeaveId (0 = the first page); answers LeaveEvent GET_CHILD_LEAVE_*. */
    public void getChildLeaves(long lastLeaveId) {
        // The user field is always 0 here; only lastLeaveId changes from page to page, so passing
        // the id of the last leave received fetches the next older page.
        post("attendance/child/leaves", new LeaveRequest(0L, lastLeaveId), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                LeaveResponse response = SerializeUtils.parseFrom(body, LeaveResponse.class);
                postEvent(new LeaveEvent(LeaveEvent.Event.GET_CHILD_LEAVE_SUCCESS, response.leaves,
                        Boolean.TRUE.equals(response.hasMore), null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new LeaveEvent(LeaveEvent.Event.GET_CHILD_LEAVE_FAILED, null, false, msg(error)));
            }
        });
    }
}
