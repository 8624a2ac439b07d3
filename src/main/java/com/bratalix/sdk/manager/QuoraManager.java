/*
 * Fetches question-and-answer content: tags, three lists of questions and knowledge items, and it
 * also posts new questions. Every request goes through BaseManager.post and answers on the
 * EventBus. The list calls ask for PAGE_SIZE items per page and report the reply's hasMore, read
 * as false when absent. The three question lists share one private method that differs only in
 * server path and event pair. Tags and knowledge items are converted from protobuf into the SDK's
 * own models before posting.
 */
package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.AskQuestionRequest;
import com.bratalix.rpc.proto.KnowledgeRequest;
import com.bratalix.rpc.proto.KnowledgeResponse;
import com.bratalix.rpc.proto.QuestionListRequest;
import com.bratalix.rpc.proto.QuestionListResponse;
import com.bratalix.rpc.proto.QuestionTagRequest;
import com.bratalix.rpc.proto.QuestionTagResponse;
import com.bratalix.rpc.proto.TagType;
import com.bratalix.sdk.event.quora.KnowledgeEvent;
import com.bratalix.sdk.event.quora.QuestionEvent;
import com.bratalix.sdk.event.quora.QuestionTagEvent;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.modle.Knowledge;
import com.bratalix.sdk.modle.QuestionTag;
import com.bratalix.sdk.utils.PbMsgUtils;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class QuoraManager extends BaseManager {

    /**
     * Sent as the size of every question-list and knowledge page request.
     */
    public static final int PAGE_SIZE = 10;

    public QuoraManager(HttpClient client) {
        super(client);
    }

    /** The tags of one type; answers QuestionTagEvent. */
    public void getQuestionTags(TagType type) {
        post("quora/tags", new QuestionTagRequest(type), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                // Each protobuf QuestionTag from the decoded reply is converted with
                // transQuestionTag, so subscribers receive SDK QuestionTag models rather than wire
                // messages.
                List<QuestionTag> tags = new ArrayList<QuestionTag>();
                for (com.bratalix.rpc.proto.QuestionTag tag : SerializeUtils.parseFrom(body,
                        QuestionTagResponse.class).tags) {
                    tags.add(PbMsgUtils.transQuestionTag(tag));
                }
                postEvent(new QuestionTagEvent(QuestionTagEvent.Event.FETCH_TAGS_SUCCESS, tags, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new QuestionTagEvent(QuestionTagEvent.Event.FETCH_TAGS_FAILED, null, msg(error)));
            }
        });
    }

    /** The newest questions and the banners; answers QuestionEvent GET_LATEST_QUESTION_*. */
    public void getLatestQuestions(int page) {
        getQuestions("quora/latest", page, QuestionEvent.Event.GET_LATEST_QUESTION_SUCCESS,
                QuestionEvent.Event.GET_LATEST_QUESTION_FAILED);
    }

    /** The questions with the most answers; answers QuestionEvent GET_HOT_QUESTION_*. */
    public void getHotQuestions(int page) {
        getQuestions("quora/hot", page, QuestionEvent.Event.GET_HOT_QUESTION_SUCCESS,
                QuestionEvent.Event.GET_HOT_QUESTION_FAILED);
    }

    /** The user's own questions; answers QuestionEvent GET_MY_QUESTION_*. */
    public void getMyQuestions(int page) {
        getQuestions("quora/mine", page, QuestionEvent.Event.GET_MY_QUESTION_SUCCESS,
                QuestionEvent.Event.GET_MY_QUESTION_FAILED);
    }

    /**
     * path selects which server list is read, and success and failed are final so the callback can
     * post the pair belonging to its caller; getHotQuestions, for example, gets the
     * GET_HOT_QUESTION events.
     */
    private void getQuestions(String path, int page, final QuestionEvent.Event success,
            final QuestionEvent.Event failed) {
        post(path, new QuestionListRequest(page, PAGE_SIZE), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                QuestionListResponse response = SerializeUtils.parseFrom(body, QuestionListResponse.class);
                // Questions and banners are forwarded as protobuf lists without conversion; a null
                // hasMore counts as false.
                postEvent(new QuestionEvent(success, response.questions, response.banners,
                        Boolean.TRUE.equals(response.hasMore), null));
            }

            @Override
            public void onFailure(Throwable error) {
                // On failure the questions, banners and message slots carry null, null and
                // msg(error), and hasMore is false.
                postEvent(new QuestionEvent(failed, null, null, false, msg(error)));
            }
        });
    }

    /** Asks a question, under a question tag or none (0); answers QuestionEvent ASK_QUESTION_*. */
    public void askQuestion(String content, long tagId) {
        // tagId is sent as given; the reply body is not read, and the success event carries no
        // question.
        post("quora/ask", new AskQuestionRequest(content, tagId), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                postEvent(new QuestionEvent(QuestionEvent.Event.ASK_QUESTION_SUCCESS, null, null, false, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new QuestionEvent(QuestionEvent.Event.ASK_QUESTION_FAILED, null, null, false, msg(error)));
            }
        });
    }

    /** The knowledge items of a tag, or the hot ones for -1; answers KnowledgeEvent. */
    public void getKnowledges(final long tagId, int page) {
        // tagId is final and echoed in both events, so a subscriber holding several tag lists,
        // including the hot list for -1, can route each page to the right one.
        post("quora/knowledge", new KnowledgeRequest(tagId, page, PAGE_SIZE), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                KnowledgeResponse response = SerializeUtils.parseFrom(body, KnowledgeResponse.class);
                List<Knowledge> list = new ArrayList<Knowledge>();
                // Unlike questions, knowledge items are converted to the SDK Knowledge model one
                // by one before posting.
                for (com.bratalix.rpc.proto.Knowledge knowledge : response.items) {
                    list.add(PbMsgUtils.transKnowledge(knowledge));
                }
                postEvent(new KnowledgeEvent(KnowledgeEvent.Event.FETCH_KNOWLEDGE_SUCCESS, tagId, list,
                        Boolean.TRUE.equals(response.hasMore), null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new KnowledgeEvent(KnowledgeEvent.Event.FETCH_KNOWLEDGE_FAILED, tagId, null, false,
                        msg(error)));
            }
        });
    }
}
