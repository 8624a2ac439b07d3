package com.bratalix.sdk.manager;

import com.bratalix.sdk.http.HttpClient;

public class GardenManager extends BaseManager {

    public GardenManager(HttpClient client) {
        super(client);
    }

    // ---- dashboard and liveness ----

    // ---- teacher attendance ----

    // ---- public-opinion monitoring ----
}
