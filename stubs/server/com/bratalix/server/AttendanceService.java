package com.bratalix.server;

import static com.bratalix.server.BackendServer.integer;
import static com.bratalix.server.BackendServer.lng;
import static com.bratalix.server.BackendServer.str;

import com.bratalix.rpc.proto.ClassAttendanceResponse;
import com.bratalix.rpc.proto.DayAttendanceRequest;
import com.bratalix.rpc.proto.LeaveInfo;
import com.bratalix.rpc.proto.LeaveReplyRequest;
import com.bratalix.rpc.proto.LeaveReplyResponse;
import com.bratalix.rpc.proto.LeaveRequest;
import com.bratalix.rpc.proto.LeaveResponse;
import com.bratalix.rpc.proto.LeaveStatus;
import com.bratalix.rpc.proto.MakeUpAttendanceRequest;
import com.bratalix.rpc.proto.MakeUpAttendanceResponse;
import com.bratalix.rpc.proto.TeacherAttendanceDays;
import com.bratalix.rpc.proto.TeacherAttendanceResponse;
import com.bratalix.rpc.proto.TeacherAttendanceStat;
import com.bratalix.rpc.proto.TeacherAttendanceStatRequest;
import com.bratalix.rpc.proto.TeacherAttendanceStatResponse;
import com.bratalix.rpc.proto.User;
import com.bratalix.rpc.proto.UserType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Attendance: one record a person a day in "attendance" ({"userId", "daysAgo", "status"}, status
 * present, late, early, absent, leave or rest; a person without a record that day is not counted),
 * the "holidays" ({"daysAgo"}), the teachers' and the children's leave requests ("teacherLeaves",
 * "childLeaves": {"leaveId", "userId", "daysAgo" of the request, "fromDaysAgo", "toDaysAgo",
 * "reason", "status" pending/approved/refused, "reply"}). An approved leave writes "leave" into
 * the records of its days; a make-up attendance writes "present".
 */
final class AttendanceService {

    static final int STAT_PAGE_SIZE = 20;
    static final int LEAVE_PAGE_SIZE = 10;
    /** The statuses that a teacher's month counts: normal, late, early, rest and leave days. */
    private static final List<String> DAY_KINDS = Arrays.asList("present", "late", "early", "rest", "leave");

    private AttendanceService() {
    }

    static void register(final BackendServer server) {
        server.route("attendance/teacher/day", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                int daysAgo = daysAgo(call.request(DayAttendanceRequest.class).date);
                TeacherAttendanceResponse.Builder answer = new TeacherAttendanceResponse.Builder()
                        .restDay(isHoliday(server, daysAgo));
                List<User> absent = new ArrayList<User>(), present = new ArrayList<User>(), late = new ArrayList<User>(),
                        leave = new ArrayList<User>(), early = new ArrayList<User>();
                for (JsonObject teacher : users(server, call.gardenId(), UserType.TEACHER.getValue())) {
                    String status = status(server, lng(teacher, "userId"), daysAgo);
                    List<User> group = "absent".equals(status) ? absent : "present".equals(status) ? present
                            : "late".equals(status) ? late : "leave".equals(status) ? leave
                            : "early".equals(status) ? early : null;
                    if (group != null) {
                        group.add(UserService.pbUser(teacher));
                    }
                }
                return answer.absence(absent).present(present).late(late).leave(leave).early(early).build();
            }
        });
        server.route("attendance/teacher/stat", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                TeacherAttendanceStatRequest request = call.request(TeacherAttendanceStatRequest.class);
                Calendar month = Calendar.getInstance();
                month.setTimeInMillis(request.date);
                List<JsonObject> teachers = users(server, call.gardenId(), UserType.TEACHER.getValue());
                int page = request.page == null || request.page < 1 ? 1 : request.page;
                int from = Math.min((page - 1) * STAT_PAGE_SIZE, teachers.size());
                int to = Math.min(from + STAT_PAGE_SIZE, teachers.size());
                List<TeacherAttendanceStat> stats = new ArrayList<TeacherAttendanceStat>();
                for (JsonObject teacher : teachers.subList(from, to)) {
                    int[] days = new int[5];
                    for (JsonElement element : server.list("attendance")) {
                        JsonObject record = element.getAsJsonObject();
                        if (lng(record, "userId").equals(lng(teacher, "userId")) && sameMonth(month, record)) {
                            int i = DAY_KINDS.indexOf(str(record, "status"));
                            if (i >= 0) {
                                days[i]++;
                            }
                        }
                    }
                    stats.add(new TeacherAttendanceStat(lng(teacher, "userId"), str(teacher, "nickname"),
                            new TeacherAttendanceDays((double) days[0], days[1], days[2], (double) days[3],
                                    (double) days[4])));
                }
                return new TeacherAttendanceStatResponse(stats, to < teachers.size());
            }
        });
        server.route("attendance/teacher/leaves", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                return leaves(server, "teacherLeaves", call.gardenId(), call.request(LeaveRequest.class));
            }
        });
        server.route("attendance/child/leaves", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                return leaves(server, "childLeaves", call.gardenId(), call.request(LeaveRequest.class));
            }
        });
        server.route("attendance/leave/reply", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                LeaveReplyRequest request = call.request(LeaveReplyRequest.class);
                JsonObject leave = server.find("teacherLeaves", "leaveId", request.leaveId);
                if (!"pending".equals(str(leave, "status"))) {
                    throw new BackendServer.Refused(409, "该申请已经处理过了");
                }
                if (request.status == LeaveStatus.LEAVE_PENDING) {
                    throw new BackendServer.Refused(400, "请选择同意或拒绝");
                }
                boolean approved = request.status == LeaveStatus.LEAVE_APPROVED;
                leave.addProperty("status", approved ? "approved" : "refused");
                leave.addProperty("reply", request.reply);
                if (approved) {
                    for (int day = integer(leave, "toDaysAgo"); day <= integer(leave, "fromDaysAgo"); day++) {
                        setStatus(server, lng(leave, "userId"), day, "leave");
                    }
                }
                return new LeaveReplyResponse(leaveInfo(server, leave));
            }
        });
        server.route("attendance/class", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                DayAttendanceRequest request = call.request(DayAttendanceRequest.class);
                int daysAgo = Math.max(0, daysAgo(request.date));
                List<User> present = new ArrayList<User>(), absent = new ArrayList<User>(), leave = new ArrayList<User>();
                for (JsonObject child : users(server, call.gardenId(), UserType.CHILD.getValue())) {
                    if (request.id.equals(lng(child, "classId"))) {
                        String status = status(server, lng(child, "userId"), daysAgo);
                        List<User> group = "absent".equals(status) ? absent : "leave".equals(status) ? leave
                                : "present".equals(status) || "late".equals(status) || "early".equals(status)
                                ? present : null;
                        if (group != null) {
                            group.add(UserService.pbUser(child));
                        }
                    }
                }
                return new ClassAttendanceResponse(BackendServer.dayStart(daysAgo), isHoliday(server, daysAgo),
                        present, absent, leave);
            }
        });
        server.route("attendance/makeup", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                MakeUpAttendanceRequest request = call.request(MakeUpAttendanceRequest.class);
                int daysAgo = daysAgo(request.date);
                if (request.userIds.isEmpty()) {
                    throw new BackendServer.Refused(400, "请选择幼儿");
                }
                if (daysAgo < 0) {
                    throw new BackendServer.Refused(400, "不能为以后的日期补考勤");
                }
                for (Long userId : request.userIds) {
                    server.find("users", "userId", userId);
                }
                for (Long userId : request.userIds) {
                    setStatus(server, userId, daysAgo, "present");
                }
                return new MakeUpAttendanceResponse();
            }
        });
    }

    /** A page of leaves of the garden's people, newest first, older than the request's lastLeaveId. */
    private static LeaveResponse leaves(BackendServer server, String key, long gardenId, LeaveRequest request) {
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement element : server.list(key)) {
            JsonObject leave = element.getAsJsonObject();
            JsonObject user = server.find("users", "userId", lng(leave, "userId"));
            long userId = request.userId == null ? 0 : request.userId;
            long last = request.lastLeaveId == null ? 0 : request.lastLeaveId;
            if (lng(user, "gardenId") == gardenId && (userId == 0 || userId == lng(leave, "userId"))
                    && (last == 0 || lng(leave, "leaveId") < last)) {
                all.add(leave);
            }
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return lng(b, "leaveId").compareTo(lng(a, "leaveId"));
            }
        });
        List<LeaveInfo> page = new ArrayList<LeaveInfo>();
        for (JsonObject leave : all.subList(0, Math.min(LEAVE_PAGE_SIZE, all.size()))) {
            page.add(leaveInfo(server, leave));
        }
        return new LeaveResponse(page, all.size() > LEAVE_PAGE_SIZE);
    }

    private static LeaveInfo leaveInfo(BackendServer server, JsonObject leave) {
        JsonObject user = server.find("users", "userId", lng(leave, "userId"));
        Long classId = lng(user, "classId");
        String status = str(leave, "status");
        return new LeaveInfo.Builder().leaveId(lng(leave, "leaveId")).userId(lng(leave, "userId"))
                .userName(str(user, "nickname"))
                .className(classId == null ? null : str(server.find("departments", "departmentId", classId), "name"))
                .fromDate(BackendServer.dayStart(integer(leave, "fromDaysAgo")))
                .toDate(BackendServer.dayStart(integer(leave, "toDaysAgo"))).reason(str(leave, "reason"))
                .status("approved".equals(status) ? LeaveStatus.LEAVE_APPROVED : "refused".equals(status)
                        ? LeaveStatus.LEAVE_REFUSED : LeaveStatus.LEAVE_PENDING)
                .reply(str(leave, "reply")).createOn(BackendServer.timeOf(leave)).build();
    }

    /** The garden's users of the type (1 teacher, 3 child), by userId. */
    static List<JsonObject> users(BackendServer server, long gardenId, int type) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : server.list("users")) {
            JsonObject user = element.getAsJsonObject();
            if (lng(user, "gardenId") == gardenId && Integer.valueOf(type).equals(integer(user, "type"))) {
                list.add(user);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return lng(a, "userId").compareTo(lng(b, "userId"));
            }
        });
        return list;
    }

    /** The day of a time, as days before today (negative for a later day). */
    static int daysAgo(long time) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return (int) Math.round((BackendServer.dayStart(0) - day.getTimeInMillis()) / 86400000.0);
    }

    static boolean isHoliday(BackendServer server, int daysAgo) {
        for (JsonElement element : server.list("holidays")) {
            if (integer(element.getAsJsonObject(), "daysAgo") == daysAgo) {
                return true;
            }
        }
        return false;
    }

    /** The status of the person's record of that day, or null. */
    static String status(BackendServer server, long userId, int daysAgo) {
        JsonObject record = record(server, userId, daysAgo);
        return record == null ? null : str(record, "status");
    }

    private static JsonObject record(BackendServer server, long userId, int daysAgo) {
        for (JsonElement element : server.list("attendance")) {
            JsonObject record = element.getAsJsonObject();
            if (lng(record, "userId") == userId && integer(record, "daysAgo") == daysAgo) {
                return record;
            }
        }
        return null;
    }

    private static void setStatus(BackendServer server, long userId, int daysAgo, String status) {
        JsonObject record = record(server, userId, daysAgo);
        if (record == null) {
            record = new JsonObject();
            record.addProperty("userId", userId);
            record.addProperty("daysAgo", daysAgo);
            server.list("attendance").add(record);
        }
        record.addProperty("status", status);
    }

    private static boolean sameMonth(Calendar month, JsonObject record) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(BackendServer.dayStart(integer(record, "daysAgo")));
        return day.get(Calendar.YEAR) == month.get(Calendar.YEAR) && day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
    }
}
