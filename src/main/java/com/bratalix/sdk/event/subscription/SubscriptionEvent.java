/*
 * Carries the result of a follow, a recommendation-list page or a subscription read as a list of
 * SubscriptionsAbstract. It also holds a hasMore flag and an Event naming the operation and its
 * outcome.
 */
package com.bratalix.sdk.event.subscription;

import com.bratalix.sdk.db.entity.SubscriptionsAbstract;
import com.bratalix.sdk.event.BaseEvent;

import java.util.List;

public class SubscriptionEvent extends BaseEvent {

    private final Event event;
    private final boolean hasMore;
    private final List<SubscriptionsAbstract> list;

    /**
     * Takes hasMore before the list, the same order as AlbumEvent but the reverse of the paged
     * attendance events.
     */
    public SubscriptionEvent(Event event, boolean hasMore, List<SubscriptionsAbstract> list, String message) {
        super(message);
        this.event = event;
        this.hasMore = hasMore;
        this.list = list;
    }

    public Event getEvent() {
        return event;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /** The page of subscriptions; for a follow or a column read, the one subscription. */
    public List<SubscriptionsAbstract> getList() {
        return list;
    }

    /**
     * Four operations, each with a SUCCESS value and a FAILED value.
     */
    public enum Event {
        FOLLOW_SUBSCRIPTION_SUCCESS,
        FOLLOW_SUBSCRIPTION_FAILED,
        GET_LATEST_RECOMMAND_LIST_SUCCESS,
        GET_LATEST_RECOMMAND_LIST_FAILED,
        GET_HISTORY_RECOMMAND_LIST_SUCCESS,
        GET_HISTORY_RECOMMAND_LIST_FAILED,
        GET_SUBSCRIPTION_SUCCESS,
        GET_SUBSCRIPTION_FAILED
    }
}
