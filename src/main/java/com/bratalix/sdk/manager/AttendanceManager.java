package com.bratalix.sdk.manager;

import com.bratalix.sdk.http.HttpClient;

public class AttendanceManager extends BaseManager {

    public AttendanceManager(HttpClient client) {
        super(client);
    }
}
