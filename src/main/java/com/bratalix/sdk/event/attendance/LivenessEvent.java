/*
 * Carries one page of Liveness entries for either the parent ranking or the teacher ranking. An
 * Event names which ranking answered and whether it succeeded, and a hasMore flag supports paging.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.rpc.proto.Liveness;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

/** A page of a liveness ranking; PARENT answers the class ranking (LIVENESS_CLASS). */
public class LivenessEvent extends BaseEvent {

    private final Event event;
    private final List<Liveness> liveness;
    /**
     * Read through hasMore(). The list is stored by reference, so later changes made by the
     * builder show through getLiveness.
     */
    private final boolean hasMore;

    public LivenessEvent(Event event, List<Liveness> liveness, boolean hasMore, String message) {
        super(message);
        this.event = event;
        this.liveness = liveness;
        this.hasMore = hasMore;
    }

    public Event getEvent() {
        return event;
    }

    public List<Liveness> getLiveness() {
        return liveness;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public enum Event {
        GET_PARENT_LIVENESS_SUCCESS,
        GET_PARENT_LIVENESS_FAILED,
        GET_TEACHER_LIVENESS_SUCCESS,
        GET_TEACHER_LIVENESS_FAILED
    }
}
