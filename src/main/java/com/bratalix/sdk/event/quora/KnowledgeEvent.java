/*
 * Carries one page of Knowledge items together with the tag id the event was built with, which
 * lets a receiver tell answers for different tags apart. It also holds a hasMore flag and a
 * success or failure Event.
 */
package com.bratalix.sdk.event.quora;

import com.bratalix.sdk.event.BaseEvent;
import com.bratalix.sdk.modle.Knowledge;

import java.util.List;

/** The knowledge items of one tag (-1 = the hot ones). */
public class KnowledgeEvent extends BaseEvent {

    private final Event event;
    /**
     * This is a primitive long, so it is never null, and getTagId returns it unchanged.
     */
    private final long tagId;
    private final List<Knowledge> knowledges;
    private final boolean hasMore;

    public KnowledgeEvent(Event event, long tagId, List<Knowledge> knowledges, boolean hasMore, String message) {
        super(message);
        this.event = event;
        this.tagId = tagId;
        this.knowledges = knowledges;
        this.hasMore = hasMore;
    }

    public Event getEvent() {
        return event;
    }

    public long getTagId() {
        return tagId;
    }

    public List<Knowledge> getKnowledges() {
        return knowledges;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public enum Event {
        FETCH_KNOWLEDGE_SUCCESS,
        FETCH_KNOWLEDGE_FAILED
    }
}
