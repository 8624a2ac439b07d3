package com.bratalix.sdk.manager;

import com.bratalix.sdk.http.HttpClient;

public class FeedManager extends BaseManager {

    public FeedManager(HttpClient client) {
        super(client);
    }
}
