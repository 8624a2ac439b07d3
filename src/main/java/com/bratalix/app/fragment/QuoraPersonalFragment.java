/*
 * Personal tab of the shared question list: it hands the user's own success and failure events to
 * the base class and asks the quora manager for the user's pages.
 */
package com.bratalix.app.fragment;

import com.bratalix.sdk.event.quora.QuestionEvent;

/** The user's own questions. */
public class QuoraPersonalFragment extends QuestionListFragment {

    public static QuoraPersonalFragment newInstance() {
        return new QuoraPersonalFragment();
    }

    public QuoraPersonalFragment() {
        super(QuestionEvent.Event.GET_MY_QUESTION_SUCCESS, QuestionEvent.Event.GET_MY_QUESTION_FAILED);
    }

    @Override
    void request(int page) {
        getService().getQuoraManager().getMyQuestions(page);
    }
}
