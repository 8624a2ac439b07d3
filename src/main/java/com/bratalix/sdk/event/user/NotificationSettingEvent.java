/*
 * Reports whether a notification setting change succeeded, holding only the Event value and the
 * BaseEvent message.
 */
package com.bratalix.sdk.event.user;

import com.bratalix.sdk.event.BaseEvent;

public class NotificationSettingEvent extends BaseEvent {

    private final Event event;

    public NotificationSettingEvent(Event event, String message) {
        super(message);
        this.event = event;
    }

    public Event getEvent() {
        return event;
    }

    public enum Event {
        CHANGE_SETTING_SUCCESS,
        CHANGE_SETTING_FAILED
    }
}
