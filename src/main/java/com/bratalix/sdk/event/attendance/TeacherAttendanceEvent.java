/*
 * Carries one day's teacher attendance: an Event for success or failure, a rest-day flag and five
 * User lists, one per attendance status. Each list is stored by reference and returned by its own
 * getter.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

/** The garden's teachers on one day, by what their attendance was. */
public class TeacherAttendanceEvent extends BaseEvent {

    private final Event event;
    /**
     * This flag is independent of the five lists, and nothing here checks that the two agree.
     */
    private final boolean restDay;
    /**
     * The constructor takes these lists in the declared order: absence, present, comlate, leave,
     * early. All five are User lists, so swapped arguments still compile and go unnoticed.
     */
    private final List<User> absence, present, comlate, leave, early;

    public TeacherAttendanceEvent(Event event, boolean restDay, List<User> absence, List<User> present,
            List<User> comlate, List<User> leave, List<User> early, String message) {
        super(message);
        this.event = event;
        this.restDay = restDay;
        this.absence = absence;
        this.present = present;
        this.comlate = comlate;
        this.leave = leave;
        this.early = early;
    }

    public Event getEvent() {
        return event;
    }

    public boolean isRestDay() {
        return restDay;
    }

    public List<User> getAbsence() {
        return absence;
    }

    public List<User> getPresent() {
        return present;
    }

    public List<User> getComlate() {
        return comlate;
    }

    public List<User> getLeave() {
        return leave;
    }

    public List<User> getEarly() {
        return early;
    }

    public enum Event {
        GET_TEACHER_ATTENDANCE_SUCCESS,
        GET_TEACHER_ATTENDANCE_FAILED
    }
}
