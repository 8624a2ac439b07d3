/*
 * Fetches garden-wide figures: activation and liveness, daily and monthly teacher attendance, the
 * sentiment word list and flagged messages, and SMS reminders to teachers. Every method posts one
 * protobuf request through BaseManager.post and answers only on the EventBus. On success it
 * decodes the reply with SerializeUtils; on failure it passes msg(error). Where one server path
 * serves two outcomes (liveness type, day count, latest versus history stats), the method captures
 * the choice in a final value or parameter. The callback then uses it to pick the matching event
 * type.
 */
package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.ClassActiveRequest;
import com.bratalix.rpc.proto.ClassActiveResponse;
import com.bratalix.rpc.proto.DayAttendanceRequest;
import com.bratalix.rpc.proto.DelSentimentWordRequest;
import com.bratalix.rpc.proto.GardenActiveResponse;
import com.bratalix.rpc.proto.GardenAttendanceRequest;
import com.bratalix.rpc.proto.GardenAttendanceResponse;
import com.bratalix.rpc.proto.GardenRequest;
import com.bratalix.rpc.proto.IgnoreSensitiveRequest;
import com.bratalix.rpc.proto.LivenessRequest;
import com.bratalix.rpc.proto.LivenessResponse;
import com.bratalix.rpc.proto.LivenessType;
import com.bratalix.rpc.proto.PubSentimentWord;
import com.bratalix.rpc.proto.PublicOpinionRequest;
import com.bratalix.rpc.proto.PublicOpinionResponse;
import com.bratalix.rpc.proto.SendMsgRequest;
import com.bratalix.rpc.proto.SentimentWordListRequest;
import com.bratalix.rpc.proto.SentimentWordListResponse;
import com.bratalix.rpc.proto.TeacherAttendanceResponse;
import com.bratalix.rpc.proto.TeacherAttendanceStatRequest;
import com.bratalix.rpc.proto.TeacherAttendanceStatResponse;
import com.bratalix.sdk.event.attendance.ClassActiveEvent;
import com.bratalix.sdk.event.attendance.GardenActiveEvent;
import com.bratalix.sdk.event.attendance.GardenAttendanceEvent;
import com.bratalix.sdk.event.attendance.LivenessEvent;
import com.bratalix.sdk.event.attendance.PubSentimentMsgEvent;
import com.bratalix.sdk.event.attendance.SendMsgEvent;
import com.bratalix.sdk.event.attendance.SensitiveEvent;
import com.bratalix.sdk.event.attendance.TeacherAttendanceEvent;
import com.bratalix.sdk.event.attendance.TeacherLeaveEvent;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;
import java.util.List;

import static com.bratalix.sdk.utils.PbMsgUtils.transUsers;

public class GardenManager extends BaseManager {

    public GardenManager(HttpClient client) {
        super(client);
    }

    // ---- dashboard and liveness ----

    /** A page (from 0) of the class or teacher liveness ranking; answers LivenessEvent PARENT (class) or TEACHER. */
    public void getLiveness(Long gardenId, final LivenessType type, int page, int size) {
        // Computed once outside the callback so both branches agree: LIVENESS_CLASS maps to the
        // PARENT events and every other type maps to the TEACHER events.
        final boolean classes = type == LivenessType.LIVENESS_CLASS;
        post("garden/liveness", new LivenessRequest(gardenId, type, page, size), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                LivenessResponse response = SerializeUtils.parseFrom(body, LivenessResponse.class);
                // The ranking list is passed on as the protobuf list without conversion, and a
                // null hasMore is treated as false.
                postEvent(new LivenessEvent(classes ? LivenessEvent.Event.GET_PARENT_LIVENESS_SUCCESS
                        : LivenessEvent.Event.GET_TEACHER_LIVENESS_SUCCESS, response.liveness,
                        Boolean.TRUE.equals(response.hasMore), null));
            }

            @Override
            public void onFailure(Throwable error) {
                // The failure branch uses the same classes flag, so a failed class ranking reports
                // GET_PARENT_LIVENESS_FAILED.
                postEvent(new LivenessEvent(classes ? LivenessEvent.Event.GET_PARENT_LIVENESS_FAILED
                        : LivenessEvent.Event.GET_TEACHER_LIVENESS_FAILED, null, false, msg(error)));
            }
        });
    }

    /** The garden's activated and total users; answers GardenActiveEvent. */
    public void getGardenActive(Long gardenId) {
        post("garden/active", new GardenRequest(gardenId), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                // The whole decoded GardenActiveResponse goes into the event; if decoding throws
                // IOException, this callback posts no event.
                postEvent(new GardenActiveEvent(GardenActiveEvent.Event.GET_GARDENCTIVE_SUCCESS,
                        SerializeUtils.parseFrom(body, GardenActiveResponse.class), null));
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the response slot is null, so subscribers should read it only for the
                // success type.
                postEvent(new GardenActiveEvent(GardenActiveEvent.Event.GET_GARDENCTIVE_FAILED, null, msg(error)));
            }
        });
    }

    /** A page (from 0) of the classes' activation; answers ClassActiveEvent. */
    public void getClassActive(Long gardenId, int page, int size) {
        post("garden/class_active", new ClassActiveRequest(gardenId, page, size), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                ClassActiveResponse response = SerializeUtils.parseFrom(body, ClassActiveResponse.class);
                // classActives is forwarded as received; an absent hasMore reads as false, telling
                // the subscriber that no further page exists.
                postEvent(new ClassActiveEvent(ClassActiveEvent.Event.GET_CLASSACTIVE_SUCCESS, response.classActives,
                        Boolean.TRUE.equals(response.hasMore), null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new ClassActiveEvent(ClassActiveEvent.Event.GET_CLASSACTIVE_FAILED, null, false, msg(error)));
            }
        });
    }

    /** The child and teacher attendance of each of the last days (1 = today); answers GardenAttendanceEvent TODAY or WEEK. */
    public void getGardenAttendance(Long gardenId, final int days) {
        // days is final so the callback can choose the event: days 1 gives the TODAY events, and
        // any other count, 7 for example, gives the WEEK events, for both success and failure.
        post("garden/attendance", new GardenAttendanceRequest(gardenId, days), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                GardenAttendanceResponse response = SerializeUtils.parseFrom(body, GardenAttendanceResponse.class);
                // gardenAttendance is forwarded as parseFrom produced it, with no per-day
                // conversion.
                postEvent(new GardenAttendanceEvent(days == 1 ? GardenAttendanceEvent.Event.GET_TODAY_ATTENDANCE_SUCCESS
                        : GardenAttendanceEvent.Event.GET_WEEK_ATTENDANCE_SUCCESS, response.gardenAttendance, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new GardenAttendanceEvent(days == 1 ? GardenAttendanceEvent.Event.GET_TODAY_ATTENDANCE_FAILED
                        : GardenAttendanceEvent.Event.GET_WEEK_ATTENDANCE_FAILED, null, msg(error)));
            }
        });
    }

    /** Sends an SMS reminder to the class's teacher at teacherIndex; answers SendMsgEvent with that index. */
    public void sendMsg2Teacher(Long classId, final int teacherIndex) {
        // teacherIndex is echoed in both the success and the failure event, so a subscriber
        // showing several teachers knows which one the answer belongs to; the reply body is
        // ignored.
        post("garden/remind", new SendMsgRequest(classId, teacherIndex), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                postEvent(new SendMsgEvent(SendMsgEvent.Event.SEN_MSG_TEACHER_SUCCESS, teacherIndex, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SendMsgEvent(SendMsgEvent.Event.SEN_MSG_TEACHER_FAILED, teacherIndex, msg(error)));
            }
        });
    }

    // ---- teacher attendance ----

    /** The garden's teachers on the day of date; answers TeacherAttendanceEvent. */
    public void getTeacherAttendance(Long gardenId, long date) {
        post("attendance/teacher/day", new DayAttendanceRequest(gardenId, date), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                // A missing restDay reads as false. The five lists are all converted by transUsers
                // and so share one type, and they are passed in the order absence, present, late,
                // leave, early. Swapping two of them would still compile but would mislabel them
                // in the event.
                TeacherAttendanceResponse r = SerializeUtils.parseFrom(body, TeacherAttendanceResponse.class);
                postEvent(new TeacherAttendanceEvent(TeacherAttendanceEvent.Event.GET_TEACHER_ATTENDANCE_SUCCESS,
                        Boolean.TRUE.equals(r.restDay), transUsers(r.absence), transUsers(r.present),
                        transUsers(r.late), transUsers(r.leave), transUsers(r.early), null));
            }

            @Override
            public void onFailure(Throwable error) {
                // The failure event fills every list with null and restDay with false.
                postEvent(new TeacherAttendanceEvent(TeacherAttendanceEvent.Event.GET_TEACHER_ATTENDANCE_FAILED, false,
                        null, null, null, null, null, msg(error)));
            }
        });
    }

    /** The first page of the teachers' days in the month of date; answers TeacherLeaveEvent GET_TEACHER_STAT_*. */
    public void getLatestTeacherAttendanceStat(Long gardenId, Long date) {
        // date is a Long unboxed into the long parameter of getTeacherAttendanceStat, so a null
        // date throws NullPointerException before any request is made; the page is fixed at 1.
        getTeacherAttendanceStat(gardenId, date, 1, TeacherLeaveEvent.Event.GET_TEACHER_STAT_SUCCESS,
                TeacherLeaveEvent.Event.GET_TEACHER_STAT_FAILED);
    }

    /** A later page (from 1) of the same; answers TeacherLeaveEvent GET_HISTORY_TEACHER_STAT_*. */
    public void getHistoryTeacherAttendanceStat(Long gardenId, long date, int page) {
        getTeacherAttendanceStat(gardenId, date, page, TeacherLeaveEvent.Event.GET_HISTORY_TEACHER_STAT_SUCCESS,
                TeacherLeaveEvent.Event.GET_HISTORY_TEACHER_STAT_FAILED);
    }

    /**
     * Teacher stats travel in TeacherLeaveEvent: the leave slot stays null and the stats fill the
     * third slot, the reverse of AttendanceManager's leave queries. Subscribers must therefore
     * switch on the event type to know which list is set.
     */
    private void getTeacherAttendanceStat(Long gardenId, long date, int page, final TeacherLeaveEvent.Event success,
            final TeacherLeaveEvent.Event failed) {
        // The request carries garden, date and page; latest and history calls reach the same path
        // and differ only in page and event pair.
        post("attendance/teacher/stat", new TeacherAttendanceStatRequest(gardenId, date, page), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                TeacherAttendanceStatResponse r = SerializeUtils.parseFrom(body, TeacherAttendanceStatResponse.class);
                // r.stats is forwarded without conversion, and a null hasMore counts as false.
                postEvent(new TeacherLeaveEvent(success, null, r.stats, Boolean.TRUE.equals(r.hasMore), null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new TeacherLeaveEvent(failed, null, null, false, msg(error)));
            }
        });
    }

    // ---- public-opinion monitoring ----

    /** A page (from 1) of the garden's sentiment words; answers SensitiveEvent REQUEST_SENLIST_*. */
    public void getLatestSentimentWordList(int page, int size) {
        post("garden/sentiment/words", new SentimentWordListRequest(page, size), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                // Only the words field of the decoded reply reaches the event; no paging flag is
                // passed on.
                postEvent(new SensitiveEvent(SensitiveEvent.Event.REQUEST_SENLIST_SUCCESS,
                        SerializeUtils.parseFrom(body, SentimentWordListResponse.class).words, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.REQUEST_SENLIST_FAILED, null, msg(error)));
            }
        });
    }

    /** Adds a word to the garden's list; answers SensitiveEvent SAVE_SENWORD_*. */
    public void saveSentimentWord(PubSentimentWord word) {
        // The caller's PubSentimentWord message is itself the request body, with no wrapper built
        // here.
        post("garden/sentiment/save", word, new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.SAVE_SENWORD_SUCCESS, null, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.SAVE_SENWORD_FAILED, null, msg(error)));
            }
        });
    }

    /** Removes a word; answers SensitiveEvent DEL_SENWORD_*. */
    public void delSentimentWord(long id) {
        post("garden/sentiment/delete", new DelSentimentWordRequest(id), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                // The delete outcome carries neither the id nor the word, so it is told apart from
                // other sentiment results only by its event type.
                postEvent(new SensitiveEvent(SensitiveEvent.Event.DEL_SENWORD_SUCCESS, null, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.DEL_SENWORD_FAILED, null, msg(error)));
            }
        });
    }

    /** A page (from 1) of the monitored messages, newest first; answers PubSentimentMsgEvent. */
    public void getPublicOpinion(Long gardenId, int page, int size) {
        post("garden/opinion", new PublicOpinionRequest(gardenId, page, size), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                // Only the msgs field is passed on, as protobuf messages, with no paging flag.
                postEvent(new PubSentimentMsgEvent(PubSentimentMsgEvent.Event.REQUEST_SENMSG_SUCCESS,
                        SerializeUtils.parseFrom(body, PublicOpinionResponse.class).msgs, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new PubSentimentMsgEvent(PubSentimentMsgEvent.Event.REQUEST_SENMSG_FAILED, null,
                        msg(error)));
            }
        });
    }

    /** Takes messages off monitoring; answers SensitiveEvent IGNORE_SENSITIVE_*. */
    public void IgnoreSensitive(List<Long> msgIds) {
        // All ids go in one request, so a single success or failure event answers for the whole
        // list; the reply body is not read.
        post("garden/opinion/ignore", new IgnoreSensitiveRequest(msgIds), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.IGNORE_SENSITIVE_SUCCESS, null, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.IGNORE_SENSITIVE_FAILED, null, msg(error)));
            }
        });
    }
}
