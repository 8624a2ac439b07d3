package com.bratalix.sdk.manager;

import com.bratalix.sdk.db.helper.UserDbHelper;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;
import com.squareup.wire.Message;

import de.greenrobot.event.EventBus;

/** What every manager shares: the HTTP client, the local store and the event bus. */
public class BaseManager {

    protected final HttpClient client;

    public BaseManager(HttpClient client) {
        this.client = client;
    }

    protected void post(String path, Message request, RequestCallback callback) {
        client.post(path, request, callback);
    }

    protected static UserDbHelper db() {
        return UserDbHelper.getInstance();
    }

    protected static void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /** The server's text for a refused call, else what went wrong. */
    protected static String msg(Throwable error) {
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }
}
