/*
 * Protobuf enum of fetch kinds. getValue returns each constant's wire number, 1 through 7 in
 * declaration order, not its ordinal.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.ProtoEnum;

public enum FetchType implements ProtoEnum {

    MEDAL(1),
    FETCH_APPROVE(2),
    FETCH_REST(3),
    FETCH_TEACHER_APPROVE(4),
    FETCH_TEACHER_REST(5),
    FETCH_CHECK_IN(6),
    FETCH_COMMUNION(7);

    private final int value;

    private FetchType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
