package com.bratalix.sdk.http;

import java.io.IOException;

/** Answers one request; both methods run on the client's background thread. */
public interface RequestCallback {

    /** The body of an HTTP 200 answer. A thrown IOException is handed to onFailure. */
    void onResponse(byte[] body) throws IOException;

    /** The server refused (the message is its text) or the request could not be made. */
    void onFailure(Throwable error);
}
