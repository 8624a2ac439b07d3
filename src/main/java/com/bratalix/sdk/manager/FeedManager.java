/*
 * Deletes feeds and feed comments on the server. Each method sends the id in its own protobuf
 * request through BaseManager.post and ignores the reply body. It then posts a success event with
 * a null message, or a failure event carrying msg(error).
 */
package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.DeleteCommentRequest;
import com.bratalix.rpc.proto.DeleteFeedRequest;
import com.bratalix.sdk.event.message.CommentEvent;
import com.bratalix.sdk.event.message.FeedEvent;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;

public class FeedManager extends BaseManager {

    public FeedManager(HttpClient client) {
        super(client);
    }

    /** Deletes a feed; answers FeedEvent DELETE_FEED_*. */
    public void deleteFeed(long feedId) {
        post("feed/delete", new DeleteFeedRequest(feedId), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                // No feed id travels in the event, so it identifies the outcome by type alone.
                postEvent(new FeedEvent(FeedEvent.Event.DELETE_FEED_SUCCESS, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new FeedEvent(FeedEvent.Event.DELETE_FEED_FAILED, msg(error)));
            }
        });
    }

    /** Deletes a comment; answers CommentEvent DELETE_COMMENT_*. */
    public void deleteFeedComment(long commentId) {
        post("feed/comment/delete", new DeleteCommentRequest(commentId), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) {
                // Likewise, the comment id is not echoed back to subscribers.
                postEvent(new CommentEvent(CommentEvent.Event.DELETE_COMMENT_SUCCESS, null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new CommentEvent(CommentEvent.Event.DELETE_COMMENT_FAILED, msg(error)));
            }
        });
    }
}
