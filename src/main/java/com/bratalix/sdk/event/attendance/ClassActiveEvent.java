/*
 * Carries the outcome of a class-activation request. It holds an Event telling success from
 * failure, the list of ClassActive records and whether a further page exists, all fixed at
 * construction and returned unchanged by the getters.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.rpc.proto.ClassActive;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

/** A page of the classes' activation. */
public class ClassActiveEvent extends BaseEvent {

    private final Event event;
    private final List<ClassActive> classActives;
    /**
     * Returned as given by hasMore(). The list beside it is kept by reference, so it is not
     * copied.
     */
    private final boolean hasMore;

    public ClassActiveEvent(Event event, List<ClassActive> classActives, boolean hasMore, String message) {
        super(message);
        this.event = event;
        this.classActives = classActives;
        this.hasMore = hasMore;
    }

    public Event getEvent() {
        return event;
    }

    public List<ClassActive> getClassActives() {
        return classActives;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public enum Event {
        GET_CLASSACTIVE_SUCCESS,
        GET_CLASSACTIVE_FAILED
    }
}
