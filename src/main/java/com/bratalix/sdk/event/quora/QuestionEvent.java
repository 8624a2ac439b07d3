/*
 * Carries a question-list or ask-question result: the Event naming the operation and its outcome,
 * a Question list, a QuestionBanner list and a hasMore flag. Both lists are always present as
 * fields, whichever operation the Event names.
 */
package com.bratalix.sdk.event.quora;

import com.bratalix.rpc.proto.Question;
import com.bratalix.rpc.proto.QuestionBanner;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

/** The answer to a question list (latest with the banners, hot, the user's own) or to asking. */
public class QuestionEvent extends BaseEvent {

    private final Event event;
    private final List<Question> questions;
    /**
     * Stored by reference and returned as given. The class does not check it against the Event
     * value.
     */
    private final List<QuestionBanner> banners;
    private final boolean hasMore;

    public QuestionEvent(Event event, List<Question> questions, List<QuestionBanner> banners, boolean hasMore,
            String message) {
        super(message);
        this.event = event;
        this.questions = questions;
        this.banners = banners;
        this.hasMore = hasMore;
    }

    public Event getEvent() {
        return event;
    }

    public List<Question> getQuestions() {
        return questions;
    }

    public List<QuestionBanner> getBanners() {
        return banners;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public enum Event {
        GET_LATEST_QUESTION_SUCCESS,
        GET_LATEST_QUESTION_FAILED,
        GET_HOT_QUESTION_SUCCESS,
        GET_HOT_QUESTION_FAILED,
        GET_MY_QUESTION_SUCCESS,
        GET_MY_QUESTION_FAILED,
        ASK_QUESTION_SUCCESS,
        ASK_QUESTION_FAILED
    }
}
