package com.bratalix.sdk.db.entity;

/** A subscription (a column) as the lists show it, with whether the user follows it. */
public class SubscriptionsAbstract {

    private long id;
    private String name;
    private String avatar;
    private boolean concerned;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isConcerned() {
        return concerned;
    }

    public void setConcerned(boolean concerned) {
        this.concerned = concerned;
    }
}
