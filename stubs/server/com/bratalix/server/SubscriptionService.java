/*
 * Serves subscription, album and article routes from JSON record lists held by the server, where
 * sorted copies a list into records ordered by a numeric field. Subscriptions and albums page by a
 * lastId cursor, collecting matches until PAGE are taken, and one more match sets hasMore;
 * articles page by a page number counted from 1. subscription/follow edits the stored followers
 * array in place, and pbSubscription reads that array to set concerned for the caller.
 */
package com.bratalix.server;

import static com.bratalix.server.BackendServer.integer;
import static com.bratalix.server.BackendServer.lng;
import static com.bratalix.server.BackendServer.str;

import com.bratalix.rpc.proto.Album;
import com.bratalix.rpc.proto.AlbumListRequest;
import com.bratalix.rpc.proto.AlbumListResponse;
import com.bratalix.rpc.proto.ArticleAbstract;
import com.bratalix.rpc.proto.ArticleAbstractResponse;
import com.bratalix.rpc.proto.ArticleListRequest;
import com.bratalix.rpc.proto.ArticleType;
import com.bratalix.rpc.proto.ArticleTypeResponse;
import com.bratalix.rpc.proto.FollowRequest;
import com.bratalix.rpc.proto.Subscription;
import com.bratalix.rpc.proto.SubscriptionListRequest;
import com.bratalix.rpc.proto.SubscriptionListResponse;
import com.bratalix.rpc.proto.SubscriptionRequest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.squareup.wire.Message;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Subscriptions (columns) with each one's followers, their albums (providerId = subscription id),
 * article types and articles. Lists page by last id or by page number, PAGE items at a time.
 */
final class SubscriptionService {

    static final int PAGE = 10;
    /** Where article pages would be; nothing needs to serve them. */
    static final String SITE = "http://localhost:8090/";

    private SubscriptionService() {
    }

    static void register(final BackendServer server) {
        server.route("subscription/recommend", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                long lastId = orZero(call.request(SubscriptionListRequest.class).lastId);
                List<Subscription> page = new ArrayList<Subscription>();
                boolean hasMore = false;
                for (JsonObject subscription : sorted(server.list("subscriptions"), "id", false)) {
                    if (subscription.get("id").getAsLong() > lastId) {
                        if (page.size() == PAGE) {
                            hasMore = true;
                            break;
                        }
                        page.add(pbSubscription(subscription, call.userId()));
                    }
                }
                return new SubscriptionListResponse(page, hasMore);
            }
        });
        server.route("subscription/get", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                long id = call.request(SubscriptionRequest.class).id;
                return pbSubscription(server.find("subscriptions", "id", id), call.userId());
            }
        });
        server.route("subscription/follow", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                FollowRequest request = call.request(FollowRequest.class);
                JsonObject subscription = server.find("subscriptions", "id", request.id);
                if (!subscription.has("followers")) {
                    subscription.add("followers", new JsonArray());
                }
                JsonArray followers = subscription.getAsJsonArray("followers");
                JsonPrimitive user = new JsonPrimitive(call.userId());
                followers.remove(user);
                if (request.concerned) {
                    followers.add(user);
                }
                return pbSubscription(subscription, call.userId());
            }
        });
        server.route("resource/albums", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                AlbumListRequest request = call.request(AlbumListRequest.class);
                long lastId = orZero(request.lastId);
                List<Album> page = new ArrayList<Album>();
                boolean hasMore = false;
                for (JsonObject album : sorted(server.list("albums"), "id", true)) {
                    long id = album.get("id").getAsLong();
                    if (lng(album, "providerId") == request.providerId.longValue() && (lastId == 0 || id < lastId)) {
                        if (page.size() == PAGE) {
                            hasMore = true;
                            break;
                        }
                        page.add(new Album(id, lng(album, "providerId"), str(album, "name"), str(album, "cover"),
                                str(album, "description")));
                    }
                }
                return new AlbumListResponse(page, hasMore);
            }
        });
        server.route("article/types", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) {
                List<ArticleType> types = new ArrayList<ArticleType>();
                for (JsonObject type : sorted(server.list("articleTypes"), "id", false)) {
                    types.add(new ArticleType(lng(type, "id"), str(type, "name")));
                }
                return new ArticleTypeResponse(types);
            }
        });
        server.route("article/list", true, new BackendServer.Handler() {
            @Override
            public Message handle(BackendServer.Call call) throws IOException {
                ArticleListRequest request = call.request(ArticleListRequest.class);
                List<JsonObject> articles = new ArrayList<JsonObject>();
                for (JsonElement element : server.list("articles")) {
                    JsonObject article = element.getAsJsonObject();
                    if (lng(article, "typeId") == request.typeId.longValue()) {
                        articles.add(article);
                    }
                }
                Collections.sort(articles, new Comparator<JsonObject>() {
                    @Override
                    public int compare(JsonObject a, JsonObject b) {
                        int byTime = Long.compare(BackendServer.timeOf(b), BackendServer.timeOf(a));
                        return byTime != 0 ? byTime : Long.compare(lng(b, "id"), lng(a, "id"));
                    }
                });
                int page = request.page == null || request.page < 1 ? 1 : request.page;
                int from = Math.min((page - 1) * PAGE, articles.size());
                int to = Math.min(from + PAGE, articles.size());
                List<ArticleAbstract> list = new ArrayList<ArticleAbstract>();
                for (JsonObject article : articles.subList(from, to)) {
                    long id = lng(article, "id");
                    list.add(new ArticleAbstract.Builder().id(id).title(str(article, "title"))
                            .content(str(article, "content")).titleImgUrl(str(article, "titleImgUrl"))
                            .hits(integer(article, "hits")).publishOn(BackendServer.timeOf(article))
                            .detailUrl(SITE + "article/" + id + ".html").shareUrl(SITE + "share/article/" + id)
                            .build());
                }
                return new ArticleAbstractResponse(list, to < articles.size());
            }
        });
    }

    private static long orZero(Long value) {
        return value == null ? 0 : value;
    }

    /** The records of a list ordered by a numeric field. */
    private static List<JsonObject> sorted(JsonArray array, final String field, final boolean descending) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement element : array) {
            list.add(element.getAsJsonObject());
        }
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                int order = Long.compare(lng(a, field), lng(b, field));
                return descending ? -order : order;
            }
        });
        return list;
    }

    private static Subscription pbSubscription(JsonObject subscription, long userId) {
        JsonArray followers = subscription.getAsJsonArray("followers");
        boolean concerned = followers != null && followers.contains(new JsonPrimitive(userId));
        return new Subscription(lng(subscription, "id"), str(subscription, "name"), str(subscription, "avatar"),
                concerned);
    }
}
