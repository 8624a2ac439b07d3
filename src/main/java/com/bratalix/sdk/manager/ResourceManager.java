package com.bratalix.sdk.manager;

import com.bratalix.sdk.http.HttpClient;

public class ResourceManager extends BaseManager {

    public ResourceManager(HttpClient client) {
        super(client);
    }
}
