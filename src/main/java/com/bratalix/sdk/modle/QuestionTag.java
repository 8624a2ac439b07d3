package com.bratalix.sdk.modle;

/** A question or knowledge tag; the knowledge book shows one page per tag. */
public class QuestionTag {

    private Long tagId;
    private String name;

    public Long getTagId() {
        return tagId;
    }

    public void setTagId(Long tagId) {
        this.tagId = tagId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
