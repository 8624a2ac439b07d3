/*
 * Serves question-and-answer routes from the server's JSON record lists. Each handler copies a
 * list through records, filters or sorts that copy, then page cuts a slice by page and size, and
 * hasMore reports whether records lie past it. quora/ask is the one route here that writes: it
 * appends a question with a fresh id and the current time in createOn, which NEWEST then uses to
 * rank it.
 */
package com.bratalix.server;

import static com.bratalix.server.BackendServer.integer;
import static com.bratalix.server.BackendServer.lng;
import static com.bratalix.server.BackendServer.str;

import com.bratalix.rpc.proto.AskQuestionRequest;
import com.bratalix.rpc.proto.Knowledge;
import com.bratalix.rpc.proto.KnowledgeRequest;
import com.bratalix.rpc.proto.KnowledgeResponse;
import com.bratalix.rpc.proto.Question;
import com.bratalix.rpc.proto.QuestionBanner;
import com.bratalix.rpc.proto.QuestionListRequest;
import com.bratalix.rpc.proto.QuestionListResponse;
import com.bratalix.rpc.proto.QuestionTag;
import com.bratalix.rpc.proto.QuestionTagRequest;
import com.bratalix.rpc.proto.QuestionTagResponse;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Questions and answers, and the knowledge book: tags by type; questions newest first (with the
 * banners on the first page), the hot ones by their number of answers, the caller's own; knowledge
 * items of a tag, or for tag -1 the hot ones (most thanked first).
 */
final class QuoraService {

    private QuoraService() {
    }

    static void register(final BackendServer server) {
        server.route("quora/tags", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                int type = call.request(QuestionTagRequest.class).type.getValue();
                List<QuestionTag> tags = new ArrayList<QuestionTag>();
                for (JsonObject tag : records(server, "questionTags")) {
                    if (integer(tag, "type") == type) {
                        tags.add(new QuestionTag(lng(tag, "tagId"), str(tag, "name")));
                    }
                }
                return new QuestionTagResponse(tags);
            }
        });
        server.route("quora/latest", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                List<QuestionBanner> banners = new ArrayList<QuestionBanner>();
                if (call.request(QuestionListRequest.class).page == 0) {
                    for (JsonObject banner : records(server, "questionBanners")) {
                        banners.add(new QuestionBanner(str(banner, "image")));
                    }
                }
                return questions(server, call, records(server, "questions"), NEWEST, banners);
            }
        });
        server.route("quora/hot", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                final List<JsonObject> answers = records(server, "answers");
                return questions(server, call, records(server, "questions"), new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int byAnswers = answerCount(answers, b) - answerCount(answers, a);
                        return byAnswers != 0 ? byAnswers : NEWEST.compare(a, b);
                    }
                }, null);
            }
        });
        server.route("quora/mine", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                List<JsonObject> mine = new ArrayList<JsonObject>();
                for (JsonObject question : records(server, "questions")) {
                    if (lng(question, "userId") == call.userId()) {
                        mine.add(question);
                    }
                }
                return questions(server, call, mine, NEWEST, null);
            }
        });
        server.route("quora/ask", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                AskQuestionRequest request = call.request(AskQuestionRequest.class);
                JsonObject question = new JsonObject();
                question.addProperty("questionId", server.nextId("questions", "questionId"));
                question.addProperty("userId", call.userId());
                question.addProperty("tagId", request.tagId);
                question.addProperty("content", request.content);
                question.addProperty("createOn", System.currentTimeMillis());
                server.list("questions").add(question);
                return new Question(request.content, str(call.user, "nickname"), 0);
            }
        });
        server.route("quora/knowledge", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                KnowledgeRequest request = call.request(KnowledgeRequest.class);
                List<JsonObject> items = new ArrayList<JsonObject>();
                for (JsonObject item : records(server, "knowledge")) {
                    if (request.tagId == -1 || lng(item, "tagId").equals(request.tagId)) {
                        items.add(item);
                    }
                }
                if (request.tagId == -1) {
                    Collections.sort(items, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return integer(b, "thankCount") - integer(a, "thankCount");
                        }
                    });
                }
                List<Knowledge> list = new ArrayList<Knowledge>();
                for (JsonObject item : page(items, request.page, request.size)) {
                    list.add(new Knowledge(str(item, "title"), str(item, "description"), integer(item, "thankCount"),
                            str(item, "authorAvatar")));
                }
                return new KnowledgeResponse(list, hasMore(items, request.page, request.size));
            }
        });
    }

    /** Newest first: the time of a new question, or the seed's relative time. */
    private static final Comparator<JsonObject> NEWEST = new Comparator<JsonObject>() {
        @Override
        public int compare(JsonObject a, JsonObject b) {
            return Long.compare(time(b), time(a));
        }
    };

    private static long time(JsonObject question) {
        return question.has("createOn") ? lng(question, "createOn") : BackendServer.timeOf(question);
    }

    private static int answerCount(List<JsonObject> answers, JsonObject question) {
        int count = 0;
        for (JsonObject answer : answers) {
            if (lng(answer, "questionId").equals(lng(question, "questionId"))) {
                count++;
            }
        }
        return count;
    }

    /** One page of the questions in the order, each with its asker's name and its number of answers. */
    private static QuestionListResponse questions(BackendServer server, BackendServer.Call call,
            List<JsonObject> questions, Comparator<JsonObject> order, List<QuestionBanner> banners)
            throws IOException {
        QuestionListRequest request = call.request(QuestionListRequest.class);
        Collections.sort(questions, order);
        List<JsonObject> answers = records(server, "answers");
        List<Question> list = new ArrayList<Question>();
        for (JsonObject question : page(questions, request.page, request.size)) {
            JsonObject asker = server.find("users", "userId", lng(question, "userId"));
            list.add(new Question(str(question, "content"), str(asker, "nickname"), answerCount(answers, question)));
        }
        return new QuestionListResponse(list, hasMore(questions, request.page, request.size), banners);
    }

    private static List<JsonObject> records(BackendServer server, String key) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : server.list(key)) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static List<JsonObject> page(List<JsonObject> all, int page, int size) {
        return all.subList(Math.min(page * size, all.size()), Math.min((page + 1) * size, all.size()));
    }

    private static boolean hasMore(List<JsonObject> all, int page, int size) {
        return (page + 1) * size < all.size();
    }
}
