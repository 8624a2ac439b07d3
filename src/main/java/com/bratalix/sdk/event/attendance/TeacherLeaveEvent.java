/*
 * One class serves four queries: latest and history pages of teacher leave requests, and current
 * and history teacher attendance stats. It holds both a TeacherLeave list and a
 * TeacherAttendanceStat list plus a hasMore flag. The Event value tells a receiver which list to
 * read.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.rpc.proto.TeacherAttendanceStat;
import com.bratalix.sdk.event.BaseEvent;
import com.bratalix.sdk.modle.TeacherLeave;

import java.util.List;

/** A page of the teachers' leave requests (..._LEAVE_...) or of their monthly attendance (..._STAT_...). */
public class TeacherLeaveEvent extends BaseEvent {

    private final Event event;
    private final List<TeacherLeave> leaves;
    /**
     * Stored independently of leaves, and nothing here ties either list to a particular Event
     * value.
     */
    private final List<TeacherAttendanceStat> teacherAttendanceStats;
    private final boolean hasMore;

    public TeacherLeaveEvent(Event event, List<TeacherLeave> leaves, List<TeacherAttendanceStat> teacherAttendanceStats,
            boolean hasMore, String message) {
        super(message);
        this.event = event;
        this.leaves = leaves;
        this.teacherAttendanceStats = teacherAttendanceStats;
        this.hasMore = hasMore;
    }

    public Event getEvent() {
        return event;
    }

    public List<TeacherLeave> getLeaves() {
        return leaves;
    }

    public List<TeacherAttendanceStat> getTeacherAttendanceStats() {
        return teacherAttendanceStats;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public enum Event {
        GET_LATEST_TEACHER_LEAVE_SUCCESS,
        GET_LATEST_TEACHER_LEAVE_FAILED,
        GET_HIS_TEACHER_LEAVE_SUCCESS,
        GET_HIS_TEACHER_LEAVE_FAILED,
        GET_TEACHER_STAT_SUCCESS,
        GET_TEACHER_STAT_FAILED,
        GET_HISTORY_TEACHER_STAT_SUCCESS,
        GET_HISTORY_TEACHER_STAT_FAILED
    }
}
