/*
 * Carries the result of a request for PubSentimentMsg entries: a success or failure Event, the
 * returned list and the BaseEvent message. All three are fixed at construction and read back
 * through getters.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.rpc.proto.PubSentimentMsg;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

public class PubSentimentMsgEvent extends BaseEvent {

    private final Event event;
    private final List<PubSentimentMsg> pubSenMsg;

    public PubSentimentMsgEvent(Event event, List<PubSentimentMsg> pubSenMsg, String message) {
        super(message);
        this.event = event;
        this.pubSenMsg = pubSenMsg;
    }

    public Event getEvent() {
        return event;
    }

    public List<PubSentimentMsg> getPubSenMsg() {
        return pubSenMsg;
    }

    public enum Event {
        REQUEST_SENMSG_SUCCESS,
        REQUEST_SENMSG_FAILED
    }
}
