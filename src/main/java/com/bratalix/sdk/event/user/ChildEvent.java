/*
 * Carries one child as a User entity with a success or failure Event. The User is stored by
 * reference and handed back by getChild.
 */
package com.bratalix.sdk.event.user;

import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.event.BaseEvent;

public class ChildEvent extends BaseEvent {

    private final Event event;
    private final User child;

    public ChildEvent(Event event, User child, String message) {
        super(message);
        this.event = event;
        this.child = child;
    }

    public Event getEvent() {
        return event;
    }

    public User getChild() {
        return child;
    }

    public enum Event {
        GET_CHILD_SUCCESS,
        GET_CHILD_FAILED
    }
}
