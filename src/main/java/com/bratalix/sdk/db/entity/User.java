/*
 * Carries one user's profile fields as nullable wrapper types, so a missing value stays null
 * rather than becoming zero. It is Serializable and can be passed whole, and UserDbHelper maps
 * each field to a column of its user table, storing activated as 1 or 0.
 */
package com.bratalix.sdk.db.entity;

import java.io.Serializable;

/** A user as the app keeps it: the logged-in user, the child, or a teacher in a list. */
public class User implements Serializable {

    /**
     * The serial version is fixed at 1, so objects written with fewer or more fields still
     * deserialize, and fields absent from the stream come back null.
     */
    private static final long serialVersionUID = 1L;

    private Long userId;
    private Long gardenId;
    private String nickname;
    private String avatar;
    private String mobile;
    private Integer type;
    private Integer relativeType;
    private Integer gender;
    /**
     * A three-state flag: true, false or unknown; UserDbHelper stores it as 1, 0 or NULL.
     */
    private Boolean activated;
    private Long activeTime;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getGardenId() {
        return gardenId;
    }

    public void setGardenId(Long gardenId) {
        this.gardenId = gardenId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getRelativeType() {
        return relativeType;
    }

    public void setRelativeType(Integer relativeType) {
        this.relativeType = relativeType;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Boolean getActivated() {
        return activated;
    }

    public void setActivated(Boolean activated) {
        this.activated = activated;
    }

    public Long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(Long activeTime) {
        this.activeTime = activeTime;
    }
}
