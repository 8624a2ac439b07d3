/*
 * A plain bean for one knowledge item, filled field by field from the proto by
 * PbMsgUtils.transKnowledge.
 */
package com.bratalix.sdk.modle;

/** An item of the child-care knowledge book. */
public class Knowledge {

    private String title;
    private String description;
    /**
     * Boxed, so an unset count stays null rather than 0; callers must check before unboxing it.
     */
    private Integer thankCount;
    private String authorAvatar;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Integer getThankCount() {
        return thankCount;
    }

    public void setThankCount(Integer thankCount) {
        this.thankCount = thankCount;
    }

    public String getAuthorAvatar() {
        return authorAvatar;
    }

    public void setAuthorAvatar(String authorAvatar) {
        this.authorAvatar = authorAvatar;
    }
}
