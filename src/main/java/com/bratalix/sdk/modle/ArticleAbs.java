/*
 * A plain bean for an article's list fields. PbMsgUtils.transArticle fills every field except
 * read, so read stays false until a caller sets it.
 */
package com.bratalix.sdk.modle;

/** An article as the lists show it; getId() is a primitive so that ids compare by value. */
public class ArticleAbs {

    private long id;
    private String title;
    private String content;
    private String titleImgUrl;
    /**
     * 0 when the proto left hits unset, since transArticle maps null to 0.
     */
    private int hits;
    /**
     * 0 when the proto left publishOn unset; the value is whatever the server sent.
     */
    private long publishOn;
    private String detailUrl;
    private String shareUrl;
    /**
     * Not taken from the proto; it is set only by callers of setRead.
     */
    private boolean read;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitleImgUrl() {
        return titleImgUrl;
    }

    public void setTitleImgUrl(String titleImgUrl) {
        this.titleImgUrl = titleImgUrl;
    }

    public int getHits() {
        return hits;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public long getPublishOn() {
        return publishOn;
    }

    public void setPublishOn(long publishOn) {
        this.publishOn = publishOn;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
