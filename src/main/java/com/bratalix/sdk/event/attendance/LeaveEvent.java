/*
 * Bundles an Event, a list of LeaveInfo records and a hasMore flag with the BaseEvent message. The
 * same type serves both leave replies and leave-page fetches, and only the Event value tells them
 * apart.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.rpc.proto.LeaveInfo;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

/** The answer to a leave reply (REPLY_LEAVE_...) or a page of the children's leaves (GET_CHILD_LEAVE_...). */
public class LeaveEvent extends BaseEvent {

    private final Event event;
    private final List<LeaveInfo> leaves;
    /**
     * Whether another page follows, read through isHasMore.
     */
    private final boolean hasMore;

    public LeaveEvent(Event event, List<LeaveInfo> leaves, boolean hasMore, String message) {
        super(message);
        this.event = event;
        this.leaves = leaves;
        this.hasMore = hasMore;
    }

    public Event getEvent() {
        return event;
    }

    public List<LeaveInfo> getLeaves() {
        return leaves;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public enum Event {
        REPLY_LEAVE_SUCCESS,
        REPLY_LEAVE_FAILED,
        GET_CHILD_LEAVE_SUCCESS,
        GET_CHILD_LEAVE_FAILED
    }
}
