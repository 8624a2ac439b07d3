/*
 * Holds one article's id and its read flag; UserDbHelper stores each one as a row of
 * article_state, with read_state kept as 1 or 0.
 */
package com.bratalix.sdk.db.entity;

/** Whether the user has read an article. */
public class ArticleState {

    private long articleId;
    private boolean readState;

    public long getArticleId() {
        return articleId;
    }

    public void setArticleId(long articleId) {
        this.articleId = articleId;
    }

    public boolean getReadState() {
        return readState;
    }

    public void setReadState(boolean readState) {
        this.readState = readState;
    }
}
