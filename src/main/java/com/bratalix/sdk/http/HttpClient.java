/*
 * Sends each request as a POST of the message's encoded bytes to serverUrl plus path. All requests
 * run on one shared daemon thread, so they execute one after another in submission order. A 200
 * answer's body goes to onResponse. Any other status, a connection error, or an IOException thrown
 * by onResponse goes to onFailure.
 */
package com.bratalix.sdk.http;

import com.squareup.wire.Message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * POSTs a Wire message to server url + path on a background thread, with the user's token in the
 * "token" header, and hands the answer to a RequestCallback.
 */
public class HttpClient {

    private final String serverUrl;
    /**
     * With a single daemon thread, queued requests never overlap, and the thread does not keep the
     * JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "http-client");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Written by setToken from any thread and read on the executor thread in execute. volatile
     * makes the newest value visible to the next request.
     */
    private volatile String token;

    public HttpClient(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void post(final String path, final Message request, final RequestCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                byte[] body;
                try {
                    // A failed request reports to onFailure and returns, so onResponse never runs
                    // for it.
                    body = execute(path, request);
                } catch (IOException e) {
                    callback.onFailure(e);
                    return;
                }
                try {
                    // This call has its own try, so an IOException thrown while parsing also
                    // reaches onFailure. A RuntimeException from onResponse is not caught and
                    // escapes to the executor.
                    callback.onResponse(body);
                } catch (IOException e) {
                    callback.onFailure(e);
                }
            }
        });
    }

    private byte[] execute(String path, Message request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("Content-Type", "application/x-protobuf");
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            OutputStream out = connection.getOutputStream();
            out.write(request.toByteArray());
            out.close();
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_OK) {
                return readAll(connection.getInputStream());
            }
            InputStream error = connection.getErrorStream();
            // A non-200 answer becomes an IOException. Its message is the error body decoded as
            // UTF-8, or text such as "HTTP 500" when the server sent no error stream.
            throw new IOException(error == null ? "HTTP " + status : new String(readAll(error), "UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Collects the stream in 4096-byte reads until read returns -1, then returns all the bytes as
     * one array.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }
}
