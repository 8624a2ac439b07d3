package com.bratalix.sdk.manager;

import com.bratalix.sdk.http.HttpClient;

public class SubscriptionManager extends BaseManager {

    public SubscriptionManager(HttpClient client) {
        super(client);
    }
}
