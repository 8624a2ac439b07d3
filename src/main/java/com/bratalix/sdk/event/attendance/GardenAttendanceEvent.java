/*
 * Pairs an Event with a list of GardenAttendanceInfo entries. The Event tells which of the two
 * queries, week or today, answered and whether it succeeded, so a reader checks getEvent before
 * reading the list.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.rpc.proto.GardenAttendanceInfo;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

/** The garden's daily attendance per duty type: today's (TODAY) or the last seven days' (WEEK). */
public class GardenAttendanceEvent extends BaseEvent {

    private final Event event;
    private final List<GardenAttendanceInfo> gardenAttendance;

    public GardenAttendanceEvent(Event event, List<GardenAttendanceInfo> gardenAttendance, String message) {
        super(message);
        this.event = event;
        this.gardenAttendance = gardenAttendance;
    }

    public Event getEvent() {
        return event;
    }

    public List<GardenAttendanceInfo> getGardenAttendance() {
        return gardenAttendance;
    }

    /**
     * Each of the two queries has one success value and one failure value.
     */
    public enum Event {
        GET_WEEK_ATTENDANCE_SUCCESS,
        GET_WEEK_ATTENDANCE_FAILED,
        GET_TODAY_ATTENDANCE_SUCCESS,
        GET_TODAY_ATTENDANCE_FAILED
    }
}
