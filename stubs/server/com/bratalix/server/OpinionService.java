package com.bratalix.server;

import static com.bratalix.server.BackendServer.bool;
import static com.bratalix.server.BackendServer.lng;
import static com.bratalix.server.BackendServer.str;

import com.bratalix.rpc.proto.ChangeProfileRequest;
import com.bratalix.rpc.proto.DelSentimentWordRequest;
import com.bratalix.rpc.proto.DeleteCommentRequest;
import com.bratalix.rpc.proto.DeleteFeedRequest;
import com.bratalix.rpc.proto.DoneResponse;
import com.bratalix.rpc.proto.IgnoreSensitiveRequest;
import com.bratalix.rpc.proto.PubSentimentMsg;
import com.bratalix.rpc.proto.PubSentimentWord;
import com.bratalix.rpc.proto.PublicOpinionRequest;
import com.bratalix.rpc.proto.PublicOpinionResponse;
import com.bratalix.rpc.proto.SensitiveType;
import com.bratalix.rpc.proto.SentimentWordListRequest;
import com.bratalix.rpc.proto.SentimentWordListResponse;
import com.bratalix.rpc.proto.UserProfile;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Public-opinion monitoring: the garden's sentiment words ("sentimentWords"), the feeds and
 * comments ("feeds", "comments"; their ids feedId and commentId share one id space, the msgId)
 * whose text holds one of those words, deleting and ignoring them, and the users' profile
 * settings ("profiles").
 */
final class OpinionService {

    private OpinionService() {
    }

    static void register(final BackendServer server) {
        server.route("garden/sentiment/words", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                SentimentWordListRequest request = call.request(SentimentWordListRequest.class);
                return new SentimentWordListResponse(page(words(server, call.gardenId()), request.page, request.size));
            }
        });
        server.route("garden/sentiment/save", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                JsonObject word = new JsonObject();
                word.addProperty("sentimentWordId", server.nextId("sentimentWords", "sentimentWordId"));
                word.addProperty("gardenId", call.gardenId());
                word.addProperty("word", call.request(PubSentimentWord.class).pubSentimentWord);
                server.list("sentimentWords").add(word);
                return new PubSentimentWord(lng(word, "sentimentWordId"), str(word, "word"));
            }
        });
        server.route("garden/sentiment/delete", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                long id = call.request(DelSentimentWordRequest.class).sentimentWordId;
                server.list("sentimentWords").remove(server.find("sentimentWords", "sentimentWordId", id));
                return new DoneResponse();
            }
        });
        server.route("garden/opinion", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                PublicOpinionRequest request = call.request(PublicOpinionRequest.class);
                return new PublicOpinionResponse(page(monitored(server, request.gardenId), request.page, request.size));
            }
        });
        server.route("garden/opinion/ignore", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                for (long id : call.request(IgnoreSensitiveRequest.class).msgIds) {
                    for (JsonObject record : records(server)) {
                        if (id == msgId(record)) {
                            record.addProperty("ignored", true);
                        }
                    }
                }
                return new DoneResponse();
            }
        });
        server.route("feed/delete", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                long id = call.request(DeleteFeedRequest.class).feedId;
                server.list("feeds").remove(server.find("feeds", "feedId", id));
                JsonArray comments = server.list("comments");
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (lng(comments.get(i).getAsJsonObject(), "feedId") == id) {
                        comments.remove(i);
                    }
                }
                return new DoneResponse();
            }
        });
        server.route("feed/comment/delete", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                long id = call.request(DeleteCommentRequest.class).commentId;
                server.list("comments").remove(server.find("comments", "commentId", id));
                return new DoneResponse();
            }
        });
        server.route("user/profile/change", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                for (UserProfile profile : call.request(ChangeProfileRequest.class).userProfiles) {
                    JsonObject stored = null;
                    for (JsonElement element : server.list("profiles")) {
                        JsonObject object = element.getAsJsonObject();
                        if (lng(object, "userId") == call.userId() && profile.option.equals(str(object, "option"))) {
                            stored = object;
                        }
                    }
                    if (stored == null) {
                        stored = new JsonObject();
                        stored.addProperty("userId", call.userId());
                        stored.addProperty("option", profile.option);
                        server.list("profiles").add(stored);
                    }
                    stored.addProperty("value", profile.value);
                }
                return new DoneResponse();
            }
        });
    }

    /** The garden's words, in the order they were added. */
    static List<PubSentimentWord> words(BackendServer server, long gardenId) {
        List<PubSentimentWord> list = new ArrayList<PubSentimentWord>();
        for (JsonElement element : server.list("sentimentWords")) {
            JsonObject word = element.getAsJsonObject();
            if (lng(word, "gardenId") == gardenId) {
                list.add(new PubSentimentWord(lng(word, "sentimentWordId"), str(word, "word")));
            }
        }
        return list;
    }

    /** The garden's feeds and comments that hold one of its words and are not ignored, newest first. */
    static List<PubSentimentMsg> monitored(BackendServer server, long gardenId) {
        List<PubSentimentWord> words = words(server, gardenId);
        List<PubSentimentMsg> list = new ArrayList<PubSentimentMsg>();
        for (JsonObject record : records(server)) {
            JsonObject author = server.find("users", "userId", lng(record, "userId"));
            String text = str(record, "content");
            List<String> matched = new ArrayList<String>();
            for (PubSentimentWord word : words) {
                if (text.contains(word.pubSentimentWord)) {
                    matched.add(word.pubSentimentWord);
                }
            }
            if (matched.isEmpty() || lng(author, "gardenId") != gardenId || Boolean.TRUE.equals(bool(record, "ignored"))) {
                continue;
            }
            list.add(new PubSentimentMsg.Builder().msgId(msgId(record))
                    .sourceType(record.has("commentId") ? SensitiveType.SENSITIVE_COMMENT : SensitiveType.SENSITIVE_FEED)
                    .msgInfo(text).sensitiveWord(matched).msgUser(str(author, "nickname"))
                    .avatar(str(author, "avatar")).mobile(str(author, "mobile")).className(className(server, author))
                    .createOn(BackendServer.timeOf(record)).build());
        }
        Collections.sort(list, new Comparator<PubSentimentMsg>() {
            @Override
            public int compare(PubSentimentMsg a, PubSentimentMsg b) {
                return b.createOn.compareTo(a.createOn);
            }
        });
        return list;
    }

    /** The feeds, then the comments. */
    private static List<JsonObject> records(BackendServer server) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : server.list("feeds")) {
            list.add(element.getAsJsonObject());
        }
        for (JsonElement element : server.list("comments")) {
            list.add(element.getAsJsonObject());
        }
        return list;
    }

    private static long msgId(JsonObject record) {
        return record.has("commentId") ? lng(record, "commentId") : lng(record, "feedId");
    }

    /** The name of the author's class, or of the class of a parent's child; "" when there is none. */
    private static String className(BackendServer server, JsonObject author) {
        Long classId = lng(author, "classId");
        JsonObject child = UserService.child(server, lng(author, "userId"));
        if (classId == null && child != null) {
            classId = lng(child, "classId");
        }
        return classId == null ? "" : str(server.find("departments", "departmentId", classId), "name");
    }

    /** Page page (from 1) of size items. */
    private static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.min(list.size(), (page - 1) * size);
        return new ArrayList<T>(list.subList(from, Math.min(list.size(), from + size)));
    }
}
