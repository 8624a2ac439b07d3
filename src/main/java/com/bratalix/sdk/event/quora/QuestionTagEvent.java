/*
 * Carries the result of fetching question tags: a success or failure Event, the QuestionTag list
 * and the BaseEvent message. All three are set once and returned through getters.
 */
package com.bratalix.sdk.event.quora;

import com.bratalix.sdk.event.BaseEvent;
import com.bratalix.sdk.modle.QuestionTag;

import java.util.List;

public class QuestionTagEvent extends BaseEvent {

    private final Event event;
    private final List<QuestionTag> tags;

    public QuestionTagEvent(Event event, List<QuestionTag> tags, String message) {
        super(message);
        this.event = event;
        this.tags = tags;
    }

    public Event getEvent() {
        return event;
    }

    public List<QuestionTag> getTags() {
        return tags;
    }

    public enum Event {
        FETCH_TAGS_SUCCESS,
        FETCH_TAGS_FAILED
    }
}
