/*
 * Sends subscription requests through BaseManager's post and reports each outcome as a
 * SubscriptionEvent on the event bus. Each public method picks a path, a request message and a
 * pair of success and failure event kinds. The actual work is shared by two helpers: postOne for
 * answers that carry one Subscription, and getReCommandList for answers that carry a page of them.
 * Both helpers convert every returned proto with PbMsgUtils.transSubscription. Both failure paths
 * post no list and the text from msg(error).
 */
package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.FollowRequest;
import com.bratalix.rpc.proto.Subscription;
import com.bratalix.rpc.proto.SubscriptionListRequest;
import com.bratalix.rpc.proto.SubscriptionListResponse;
import com.bratalix.rpc.proto.SubscriptionRequest;
import com.bratalix.sdk.db.entity.SubscriptionsAbstract;
import com.bratalix.sdk.event.subscription.SubscriptionEvent;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;
import com.bratalix.sdk.utils.PbMsgUtils;
import com.bratalix.sdk.utils.SerializeUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscriptionManager extends BaseManager {

    public SubscriptionManager(HttpClient client) {
        super(client);
    }

    /** Follows (concerned) or unfollows the subscription; answers FOLLOW_SUBSCRIPTION_* with it. */
    public void follow(long subId, boolean concerned) {
        FollowRequest request = new FollowRequest.Builder().id(subId).concerned(concerned).build();
        postOne("subscription/follow", request, SubscriptionEvent.Event.FOLLOW_SUBSCRIPTION_SUCCESS,
                SubscriptionEvent.Event.FOLLOW_SUBSCRIPTION_FAILED);
    }

    /** Reads one subscription (a column) with its followed state; answers GET_SUBSCRIPTION_*. */
    public void getSubscription(long subId) {
        postOne("subscription/get", new SubscriptionRequest(subId), SubscriptionEvent.Event.GET_SUBSCRIPTION_SUCCESS,
                SubscriptionEvent.Event.GET_SUBSCRIPTION_FAILED);
    }

    /** The first page of recommended subscriptions; answers GET_LATEST_RECOMMAND_LIST_*. */
    public void getLatestReCommandList() {
        // A cursor of 0 asks for the first page; the latest and history requests share path and
        // parsing and differ only in the cursor and the event kinds.
        getReCommandList(0, SubscriptionEvent.Event.GET_LATEST_RECOMMAND_LIST_SUCCESS,
                SubscriptionEvent.Event.GET_LATEST_RECOMMAND_LIST_FAILED);
    }

    /** The page after lastId; answers GET_HISTORY_RECOMMAND_LIST_*. */
    public void getHistoryReCommandList(long lastId) {
        getReCommandList(lastId, SubscriptionEvent.Event.GET_HISTORY_RECOMMAND_LIST_SUCCESS,
                SubscriptionEvent.Event.GET_HISTORY_RECOMMAND_LIST_FAILED);
    }

    private void getReCommandList(long lastId, final SubscriptionEvent.Event success,
            final SubscriptionEvent.Event failed) {
        post("subscription/recommend", new SubscriptionListRequest(lastId), new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                SubscriptionListResponse response = SerializeUtils.parseFrom(body, SubscriptionListResponse.class);
                List<SubscriptionsAbstract> list = new ArrayList<SubscriptionsAbstract>();
                // Each proto Subscription becomes one entry in the order the server sent them, so
                // an empty page gives an empty list rather than null.
                for (Subscription subscription : response.subscriptions) {
                    list.add(PbMsgUtils.transSubscription(subscription));
                }
                // hasMore is a boxed Boolean, and Boolean.TRUE.equals turns an unset (null) flag
                // into false, so a listener sees "no further page" unless the server sent true.
                postEvent(new SubscriptionEvent(success, Boolean.TRUE.equals(response.hasMore), list, null));
            }

            @Override
            public void onFailure(Throwable error) {
                // The failure event always has hasMore false and a null list, so listeners must
                // read the message instead of the list.
                postEvent(new SubscriptionEvent(failed, false, null, msg(error)));
            }
        });
    }

    /**
     * The request is typed as a Wire Message so both follow and get can pass their own proto; the
     * body is parsed as a single Subscription.
     */
    private void postOne(String path, com.squareup.wire.Message request, final SubscriptionEvent.Event success,
            final SubscriptionEvent.Event failed) {
        post(path, request, new RequestCallback() {
            @Override
            public void onResponse(byte[] body) throws IOException {
                SubscriptionsAbstract subscription = PbMsgUtils.transSubscription(
                        SerializeUtils.parseFrom(body, Subscription.class));
                // The one result is wrapped in an immutable one-element list so listeners read
                // single and paged answers from the same field; hasMore is false because nothing
                // here is paged.
                postEvent(new SubscriptionEvent(success, false, Collections.singletonList(subscription), null));
            }

            @Override
            public void onFailure(Throwable error) {
                postEvent(new SubscriptionEvent(failed, false, null, msg(error)));
            }
        });
    }
}
