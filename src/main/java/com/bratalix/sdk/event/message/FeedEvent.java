/*
 * Reports whether a feed deletion succeeded. Beyond the Event value it holds only the message kept
 * by BaseEvent.
 */
package com.bratalix.sdk.event.message;

import com.bratalix.sdk.event.BaseEvent;

public class FeedEvent extends BaseEvent {

    private final Event event;

    public FeedEvent(Event event, String message) {
        super(message);
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public enum Event {
        DELETE_FEED_SUCCESS,
        DELETE_FEED_FAILED
    }
}
