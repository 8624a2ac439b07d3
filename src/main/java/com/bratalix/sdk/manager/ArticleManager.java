package com.bratalix.sdk.manager;

import com.bratalix.rpc.proto.ArticleListRequest;
import com.bratalix.rpc.proto.EmptyRequest;
import com.bratalix.sdk.http.HttpClient;
import com.bratalix.sdk.http.RequestCallback;

/** Answers through the caller's RequestCallback, which parses the bytes itself. */
public class ArticleManager extends BaseManager {

    public ArticleManager(HttpClient client) {
        super(client);
    }

    /** The article types; the body is an ArticleTypeResponse. */
    public void getArticleTypes(RequestCallback callback) {
        post("article/types", new EmptyRequest(), callback);
    }

    /** The first page of the type's articles, newest first; the body is an ArticleAbstractResponse. */
    public void getLatestArticleList(long typeId, RequestCallback callback) {
        getHistoryArticleList(typeId, 1, callback);
    }

    /** The page (from 1) of the type's articles; the body is an ArticleAbstractResponse. */
    public void getHistoryArticleList(long typeId, int page, RequestCallback callback) {
        post("article/list", new ArticleListRequest(typeId, page), callback);
    }
}
