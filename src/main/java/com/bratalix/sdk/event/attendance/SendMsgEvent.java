package com.bratalix.sdk.event.attendance;

import com.bratalix.sdk.event.BaseEvent;

/** The answer to a reminder sent to a teacher; index is the teacher's place in the class's list. */
public class SendMsgEvent extends BaseEvent {

    private final Event event;
    private final int index;

    public SendMsgEvent(Event event, int index, String message) {
        super(message);
        this.event = event;
        this.index = index;
    }

    public Event getEvent() {
        return event;
    }

    public int getIndex() {
        return index;
    }

    public enum Event {
        SEN_MSG_TEACHER_SUCCESS,
        SEN_MSG_TEACHER_FAILED
    }
}
