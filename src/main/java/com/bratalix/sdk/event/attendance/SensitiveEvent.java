/*
 * One event type serves four operations on PubSentimentWord entries: list, save, delete and
 * ignore. Each operation has a success and a failed Event value, and the only data carried besides
 * the Event and the message is the word list.
 */
package com.bratalix.sdk.event.attendance;

import com.bratalix.rpc.proto.PubSentimentWord;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

public class SensitiveEvent extends BaseEvent {

    private final Event event;
    private final List<PubSentimentWord> pubSenWords;

    public SensitiveEvent(Event event, List<PubSentimentWord> pubSenWords, String message) {
        super(message);
        this.event = event;
        this.pubSenWords = pubSenWords;
    }

    public Event getEvent() {
        return event;
    }

    public List<PubSentimentWord> getPubSenWords() {
        return pubSenWords;
    }

    /**
     * The values come in SUCCESS/FAILED pairs, and a receiver switches on getEvent to learn which
     * operation answered.
     */
    public enum Event {
        REQUEST_SENLIST_SUCCESS,
        REQUEST_SENLIST_FAILED,
        SAVE_SENWORD_SUCCESS,
        SAVE_SENWORD_FAILED,
        DEL_SENWORD_SUCCESS,
        DEL_SENWORD_FAILED,
        IGNORE_SENSITIVE_SUCCESS,
        IGNORE_SENSITIVE_FAILED
    }
}
