/*
 * Reports whether a comment deletion succeeded, carrying only the Event value and the BaseEvent
 * message.
 */
package com.bratalix.sdk.event.message;

import com.bratalix.sdk.event.BaseEvent;

public class CommentEvent extends BaseEvent {

    private final Event event;

    public CommentEvent(Event event, String message) {
        super(message);
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public enum Event {
        DELETE_COMMENT_SUCCESS,
        DELETE_COMMENT_FAILED
    }
}
