/*
 * Carries the result of a class attendance query or of a make-up attendance update. It holds the
 * Event kind, the day, a holiday flag and three User lists that split the children by status, all
 * stored as given and returned unchanged by the getters.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

/** A class's children on one day (GET_...), or the answer to a make-up attendance (UPDATE_...). */
public class ClassAttendanceEvent extends BaseEvent {

    private final Event event;
    /**
     * This is a boxed Long, so it is null when the builder passes null, and getDate returns it as
     * is without unboxing.
     */
    private final Long date;
    private final boolean holiday;
    private final List<User> present, absent, leave;

    public ClassAttendanceEvent(Event event, Long date, boolean holiday, List<User> present, List<User> absent,
            List<User> leave, String message) {
        super(message);
        this.event = event;
        this.date = date;
        this.holiday = holiday;
        this.present = present;
        this.absent = absent;
        this.leave = leave;
    }

    public Event getEvent() {
        return event;
    }

    public Long getDate() {
        return date;
    }

    public boolean isHoliday() {
        return holiday;
    }

    public List<User> getPresent() {
        return present;
    }

    public List<User> getAbsent() {
        return absent;
    }

    public List<User> getLeave() {
        return leave;
    }

    public enum Event {
        GET_CLASS_ATTENDANCE_SUCCESS,
        GET_CLASS_ATTENDANCE_FAILED,
        UPDATE_ATTENDANCE_SUCCESS,
        UPDATE_ATTENDANCE_FAILED
    }
}
