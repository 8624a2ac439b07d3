package com.bratalix.sdk.manager;

import com.bratalix.sdk.http.HttpClient;

public class QuoraManager extends BaseManager {

    public QuoraManager(HttpClient client) {
        super(client);
    }
}
