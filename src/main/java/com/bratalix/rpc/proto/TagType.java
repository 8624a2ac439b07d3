/*
 * Protobuf enum of tag kinds whose wire numbers skip 3. From TAG_RES_PARENT onward, getValue
 * therefore differs from ordinal+1: TAG_RES_PARENT has ordinal 2 but value 4.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.ProtoEnum;

public enum TagType implements ProtoEnum {

    TAG_QUESTION(1),
    TAG_KNOWLEDGE(2),
    TAG_RES_PARENT(4),
    TAG_RES_TEACHER(5),
    TAG_RES_TAG(6),
    TAG_SAFETY_RISK(7),
    TAG_COURSE_CATEGORY(8),
    TAG_BASE_PARENT(9),
    TAG_BASE_TEACHER(10),
    TAG_QUESTION_PARENT(11);

    private final int value;

    private TagType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
