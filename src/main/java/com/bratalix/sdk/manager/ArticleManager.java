package com.bratalix.sdk.manager;

import com.bratalix.sdk.http.HttpClient;

public class ArticleManager extends BaseManager {

    public ArticleManager(HttpClient client) {
        super(client);
    }
}
