package com.bratalix.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the app's backend: an HTTP server that answers the SDK's calls from a seed JSON
 * file. One POST path a call; the Wire request in, the Wire response out; a refused call gets a
 * plain-text message with an HTTP 4xx status. Every write changes the data in memory, so later
 * reads see it.
 *
 * Run: java ... com.bratalix.server.BackendServer [port] [seed.json]
 */
public class BackendServer {

    public static final String SEED = "stubs/server/garden.json";

    /** One call's handling; returns the response message or throws Refused. */
    public interface Handler {
        Message handle(Call call) throws IOException;
    }

    /** The caller (null for calls that need no token) and the request body. */
    public static final class Call {
        public final JsonObject user;
        private final byte[] body;

        Call(JsonObject user, byte[] body) {
            this.user = user;
            this.body = body;
        }

        public <M extends Message> M request(Class<M> type) throws IOException {
            return WIRE.parseFrom(body, type);
        }

        public long userId() {
            return user.get("userId").getAsLong();
        }

        public long gardenId() {
            return user.get("gardenId").getAsLong();
        }
    }

    /** A refused call: its status and the message the app shows. */
    public static class Refused extends RuntimeException {
        final int status;

        public Refused(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static final Wire WIRE = new Wire();

    public final JsonObject data;
    private final Map<String, Handler> routes = new HashMap<String, Handler>();
    private final Map<String, Boolean> needsUser = new HashMap<String, Boolean>();
    private final Map<String, Long> tokens = new HashMap<String, Long>();
    private HttpServer http;

    public BackendServer(JsonObject data) {
        this.data = data;
        UserService.register(this);
        GardenService.register(this);
        AttendanceService.register(this);
        OpinionService.register(this);
        SubscriptionService.register(this);
        QuoraService.register(this);
    }

    public static JsonObject readSeed(String file) throws IOException {
        Reader reader = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8);
        try {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
    }

    /** Starts a server with the seed file on the port, on loopback. */
    public static BackendServer start(int port, String seedFile) throws IOException {
        BackendServer server = new BackendServer(readSeed(seedFile));
        server.listen(port);
        return server;
    }

    public void route(String path, boolean withUser, Handler handler) {
        routes.put("/" + path, handler);
        needsUser.put("/" + path, withUser);
    }

    public void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
        }
    }

    public String issueToken(long userId) {
        String token = UUID.randomUUID().toString();
        synchronized (this) {
            tokens.put(token, userId);
        }
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] answer;
        try {
            Handler handler = routes.get(path);
            if (handler == null || !"POST".equals(exchange.getRequestMethod())) {
                throw new Refused(404, "未知的请求: " + path);
            }
            synchronized (this) {
                JsonObject user = null;
                if (needsUser.get(path)) {
                    Long userId = tokens.get(exchange.getRequestHeaders().getFirst("token"));
                    if (userId == null) {
                        throw new Refused(401, "登录已失效，请重新登录");
                    }
                    user = find("users", "userId", userId);
                }
                answer = handler.handle(new Call(user, body)).toByteArray();
            }
        } catch (Refused e) {
            status = e.status;
            answer = e.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            status = 400;
            answer = ("请求有误: " + e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/x-protobuf" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    // ---- data helpers shared by the services ----

    public JsonArray list(String key) {
        JsonElement element = data.get(key);
        if (element == null) {
            element = new JsonArray();
            data.add(key, element);
        }
        return element.getAsJsonArray();
    }

    /** The record of list key whose idField is id, or a Refused 404. */
    public JsonObject find(String key, String idField, long id) {
        for (JsonElement element : list(key)) {
            JsonObject object = element.getAsJsonObject();
            if (object.has(idField) && object.get(idField).getAsLong() == id) {
                return object;
            }
        }
        throw new Refused(404, "找不到记录: " + key + " " + id);
    }

    public long nextId(String key, String idField) {
        long max = 0;
        for (JsonElement element : list(key)) {
            max = Math.max(max, element.getAsJsonObject().get(idField).getAsLong());
        }
        return max + 1;
    }

    /** The start of the day daysAgo days before today, in milliseconds. */
    public static long dayStart(int daysAgo) {
        java.util.Calendar calendar = java.util.Calendar.getInstance();
        calendar.set(java.util.Calendar.HOUR_OF_DAY, 0);
        calendar.set(java.util.Calendar.MINUTE, 0);
        calendar.set(java.util.Calendar.SECOND, 0);
        calendar.set(java.util.Calendar.MILLISECOND, 0);
        calendar.add(java.util.Calendar.DAY_OF_MONTH, -daysAgo);
        return calendar.getTimeInMillis();
    }

    /**
     * A record's time from its relative fields: "minutesAgo" before now, or "daysAgo" (the start of
     * that day plus "hour" hours, 9 when absent).
     */
    public static long timeOf(JsonObject object) {
        if (object.has("minutesAgo")) {
            return System.currentTimeMillis() - object.get("minutesAgo").getAsLong() * 60000L;
        }
        Integer hour = integer(object, "hour");
        return dayStart(object.get("daysAgo").getAsInt()) + (hour == null ? 9 : hour) * 3600000L;
    }

    public static String str(JsonObject object, String field) {
        JsonElement element = object.get(field);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    public static Long lng(JsonObject object, String field) {
        JsonElement element = object.get(field);
        return element == null || element.isJsonNull() ? null : element.getAsLong();
    }

    public static Integer integer(JsonObject object, String field) {
        JsonElement element = object.get(field);
        return element == null || element.isJsonNull() ? null : element.getAsInt();
    }

    public static Boolean bool(JsonObject object, String field) {
        JsonElement element = object.get(field);
        return element == null || element.isJsonNull() ? null : element.getAsBoolean();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        String seed = args.length > 1 ? args[1] : SEED;
        start(port, seed);
        System.out.println("backend stand-in on http://localhost:" + port + "/ with " + seed);
    }
}
