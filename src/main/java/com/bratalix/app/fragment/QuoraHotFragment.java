/*
 * Hot-question tab of the shared question list: it hands the hot success and failure events to the
 * base class and asks the quora manager for hot pages.
 */
package com.bratalix.app.fragment;

import com.bratalix.sdk.event.quora.QuestionEvent;

/** The questions with the most answers. */
public class QuoraHotFragment extends QuestionListFragment {

    public static QuoraHotFragment newInstance() {
        return new QuoraHotFragment();
    }

    public QuoraHotFragment() {
        super(QuestionEvent.Event.GET_HOT_QUESTION_SUCCESS, QuestionEvent.Event.GET_HOT_QUESTION_FAILED);
    }

    @Override
    void request(int page) {
        getService().getQuoraManager().getHotQuestions(page);
    }
}
