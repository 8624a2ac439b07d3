package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.DelSentimentWordRequest;
import com.bratalix.rpc.proto.IgnoreSensitiveRequest;
import com.bratalix.rpc.proto.PubSentimentWord;
import com.bratalix.rpc.proto.PublicOpinionRequest;
import com.bratalix.rpc.proto.PublicOpinionResponse;
import com.bratalix.rpc.proto.SentimentWordListRequest;
import com.bratalix.rpc.proto.SentimentWordListResponse;
import com.bratalix.sdk.event.attendance.PubSentimentMsgEvent;
import com.bratalix.sdk.event.attendance.SensitiveEvent;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;
import java.util.List;

public class GardenManager extends BaseManager {

    public GardenManager(HttpClient client) {
        super(client);
    }

    // ---- dashboard and liveness ----

    // ---- teacher attendance ----

    // ---- public-opinion monitoring ----

    /** A page (from 1) of the garden's sentiment words; answers SensitiveEvent REQUEST_SENLIST_*. */
    public void getLatestSentimentWordList(int page, int size) {
        post("garden/sentiment/words", new SentimentWordListRequest(page, size), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.REQUEST_SENLIST_SUCCESS,
                        SerializeUtils.parseFrom(body, SentimentWordListResponse.class).words, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.REQUEST_SENLIST_FAILED, null, msg(error)));
            }
        });
    }

    /** Adds a word to the garden's list; answers SensitiveEvent SAVE_SENWORD_*. */
    public void saveSentimentWord(PubSentimentWord word) {
        post("garden/sentiment/save", word, new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.SAVE_SENWORD_SUCCESS, null, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.SAVE_SENWORD_FAILED, null, msg(error)));
            }
        });
    }

    /** Removes a word; answers SensitiveEvent DEL_SENWORD_*. */
    public void delSentimentWord(long id) {
        post("garden/sentiment/delete", new DelSentimentWordRequest(id), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.DEL_SENWORD_SUCCESS, null, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.DEL_SENWORD_FAILED, null, msg(error)));
            }
        });
    }

    /** A page (from 1) of the monitored messages, newest first; answers PubSentimentMsgEvent. */
    public void getPublicOpinion(Long gardenId, int page, int size) {
        post("garden/opinion", new PublicOpinionRequest(gardenId, page, size), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                postEvent(new PubSentimentMsgEvent(PubSentimentMsgEvent.Event.REQUEST_SENMSG_SUCCESS,
                        SerializeUtils.parseFrom(body, PublicOpinionResponse.class).msgs, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new PubSentimentMsgEvent(PubSentimentMsgEvent.Event.REQUEST_SENMSG_FAILED, null,
                        msg(error)));
            }
        });
    }

    /** Takes messages off monitoring; answers SensitiveEvent IGNORE_SENSITIVE_*. */
    public void IgnoreSensitive(List<Long> msgIds) {
        post("garden/opinion/ignore", new IgnoreSensitiveRequest(msgIds), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.IGNORE_SENSITIVE_SUCCESS, null, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SensitiveEvent(SensitiveEvent.Event.IGNORE_SENSITIVE_FAILED, null, msg(error)));
            }
        });
    }
}
