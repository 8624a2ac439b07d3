package com.bratalix.server;

import static com.bratalix.server.BackendServer.bool;
import static com.bratalix.server.BackendServer.integer;
import static com.bratalix.server.BackendServer.lng;
import static com.bratalix.server.BackendServer.str;

import com.bratalix.rpc.proto.AttendanceDutyType;
import com.bratalix.rpc.proto.ClassActive;
import com.bratalix.rpc.proto.ClassActiveRequest;
import com.bratalix.rpc.proto.ClassActiveResponse;
import com.bratalix.rpc.proto.GardenActiveResponse;
import com.bratalix.rpc.proto.GardenAttendanceInfo;
import com.bratalix.rpc.proto.GardenAttendanceRequest;
import com.bratalix.rpc.proto.GardenAttendanceResponse;
import com.bratalix.rpc.proto.GardenRequest;
import com.bratalix.rpc.proto.Liveness;
import com.bratalix.rpc.proto.LivenessRequest;
import com.bratalix.rpc.proto.LivenessResponse;
import com.bratalix.rpc.proto.LivenessType;
import com.bratalix.rpc.proto.PrincipalUser;
import com.bratalix.rpc.proto.SendMsgRequest;
import com.bratalix.rpc.proto.SendMsgResponse;
import com.bratalix.rpc.proto.UserType;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The principal's dashboard. A class's members are its teachers (users of type 1 with its classId)
 * and the parents of its children; activation counts the members' "activated" flags (the garden's:
 * every user but the children), liveness adds up the members' "liveness" values. Teachers are in
 * userId order, so a reminder names one by its index in the class's list. Reminders sent are kept
 * in "sentReminders".
 */
final class GardenService {

    private GardenService() {
    }

    static void register(final BackendServer server) {
        server.route("garden/liveness", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                LivenessRequest request = call.request(LivenessRequest.class);
                final List<Liveness> all = new ArrayList<Liveness>();
                if (request.type == LivenessType.LIVENESS_CLASS) {
                    for (JsonObject department : classes(server, call.gardenId())) {
                        int value = 0;
                        for (JsonObject member : members(server, call.gardenId(), lng(department, "departmentId"))) {
                            value += liveness(member);
                        }
                        all.add(new Liveness(value, str(department, "name"),
                                teachers(server, call.gardenId(), lng(department, "departmentId"))));
                    }
                } else {
                    for (JsonObject teacher : AttendanceService.users(server, call.gardenId(), UserType.TEACHER.getValue())) {
                        all.add(new Liveness(liveness(teacher), className(server, teacher),
                                Collections.singletonList(principalUser(teacher))));
                    }
                }
                Collections.sort(all, new Comparator<Liveness>() {
                    @Override
                    public int compare(Liveness a, Liveness b) {
                        return b.livenessValue.compareTo(a.livenessValue);
                    }
                });
                int from = Math.min(request.page * request.size, all.size());
                int to = Math.min(from + request.size, all.size());
                return new LivenessResponse(all.subList(from, to), to < all.size());
            }
        });
        server.route("garden/active", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) {
                int active = 0, total = 0;
                for (JsonElement element : server.list("users")) {
                    JsonObject user = element.getAsJsonObject();
                    if (lng(user, "gardenId") == call.gardenId()
                            && !Integer.valueOf(UserType.CHILD.getValue()).equals(integer(user, "type"))) {
                        total++;
                        active += Boolean.TRUE.equals(bool(user, "activated")) ? 1 : 0;
                    }
                }
                return new GardenActiveResponse(active, total);
            }
        });
        server.route("garden/class_active", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                ClassActiveRequest request = call.request(ClassActiveRequest.class);
                List<JsonObject> classes = classes(server, call.gardenId());
                int from = Math.min(request.page * request.size, classes.size());
                int to = Math.min(from + request.size, classes.size());
                List<ClassActive> page = new ArrayList<ClassActive>();
                for (JsonObject department : classes.subList(from, to)) {
                    long classId = lng(department, "departmentId");
                    int active = 0, total = 0;
                    for (JsonObject member : members(server, call.gardenId(), classId)) {
                        total++;
                        active += Boolean.TRUE.equals(bool(member, "activated")) ? 1 : 0;
                    }
                    page.add(new ClassActive(classId, str(department, "name"), active, total, teachers(server, call.gardenId(), classId)));
                }
                return new ClassActiveResponse(page, to < classes.size());
            }
        });
        server.route("garden/attendance", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                int days = call.request(GardenAttendanceRequest.class).days;
                List<GardenAttendanceInfo> list = new ArrayList<GardenAttendanceInfo>();
                for (int daysAgo = days - 1; daysAgo >= 0; daysAgo--) {
                    list.add(dayInfo(server, call.gardenId(), daysAgo, UserType.CHILD.getValue(), AttendanceDutyType.Att_TYPE_CHILD));
                    list.add(dayInfo(server, call.gardenId(), daysAgo, UserType.TEACHER.getValue(), AttendanceDutyType.Att_TYPE_TEACHER));
                }
                return new GardenAttendanceResponse(list);
            }
        });
        server.route("garden/remind", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                SendMsgRequest request = call.request(SendMsgRequest.class);
                List<JsonObject> teachers = classTeachers(server, call.gardenId(), request.classId);
                if (request.teacherIndex < 0 || request.teacherIndex >= teachers.size()) {
                    throw new BackendServer.Refused(404, "找不到这位老师");
                }
                JsonObject teacher = teachers.get(request.teacherIndex);
                String mobile = str(teacher, "mobile");
                if (mobile == null || mobile.isEmpty()) {
                    throw new BackendServer.Refused(400, str(teacher, "nickname") + "没有手机号，短信发不出去");
                }
                JsonObject sent = new JsonObject();
                sent.addProperty("classId", request.classId);
                sent.addProperty("userId", lng(teacher, "userId"));
                sent.addProperty("mobile", mobile);
                sent.addProperty("sentOn", System.currentTimeMillis());
                server.list("sentReminders").add(sent);
                return new SendMsgResponse();
            }
        });
    }

    /** dutyYes: present, late or early; dutyNo: absent or leave; of the garden's users of the type that day. */
    private static GardenAttendanceInfo dayInfo(BackendServer server, long gardenId, int daysAgo, int type,
            AttendanceDutyType dutyType) {
        int yes = 0, no = 0;
        for (JsonObject user : AttendanceService.users(server, gardenId, type)) {
            String status = AttendanceService.status(server, lng(user, "userId"), daysAgo);
            if ("present".equals(status) || "late".equals(status) || "early".equals(status)) {
                yes++;
            } else if ("absent".equals(status) || "leave".equals(status)) {
                no++;
            }
        }
        return new GardenAttendanceInfo(dutyType, yes, no, BackendServer.dayStart(daysAgo));
    }

    /** The garden's classes (departments of type 2), by departmentId. */
    private static List<JsonObject> classes(BackendServer server, long gardenId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : server.list("departments")) {
            JsonObject department = element.getAsJsonObject();
            if (lng(department, "gardenId") == gardenId && Integer.valueOf(2).equals(integer(department, "type"))) {
                list.add(department);
            }
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return lng(a, "departmentId").compareTo(lng(b, "departmentId"));
            }
        });
        return list;
    }

    /** The class's teachers, then the parents of its children. */
    private static List<JsonObject> members(BackendServer server, long gardenId, long classId) {
        List<JsonObject> members = classTeachers(server, gardenId, classId);
        for (JsonObject child : AttendanceService.users(server, gardenId, UserType.CHILD.getValue())) {
            if (Long.valueOf(classId).equals(lng(child, "classId")) && lng(child, "parentId") != null) {
                members.add(server.find("users", "userId", lng(child, "parentId")));
            }
        }
        return members;
    }

    /** The class's teachers, by userId. */
    private static List<JsonObject> classTeachers(BackendServer server, long gardenId, long classId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject teacher : AttendanceService.users(server, gardenId, UserType.TEACHER.getValue())) {
            if (Long.valueOf(classId).equals(lng(teacher, "classId"))) {
                list.add(teacher);
            }
        }
        return list;
    }

    private static List<PrincipalUser> teachers(BackendServer server, long gardenId, long classId) {
        List<PrincipalUser> list = new ArrayList<PrincipalUser>();
        for (JsonObject teacher : classTeachers(server, gardenId, classId)) {
            list.add(principalUser(teacher));
        }
        return list;
    }

    private static PrincipalUser principalUser(JsonObject user) {
        return new PrincipalUser(lng(user, "userId"), str(user, "nickname"), str(user, "avatar"),
                Boolean.TRUE.equals(bool(user, "activated")));
    }

    private static int liveness(JsonObject user) {
        Integer value = integer(user, "liveness");
        return value == null ? 0 : value;
    }

    private static String className(BackendServer server, JsonObject user) {
        Long classId = lng(user, "classId");
        return classId == null ? null : str(server.find("departments", "departmentId", classId), "name");
    }
}
