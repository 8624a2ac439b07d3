/*
 * Wire protobuf request carrying a garden id and a text content, and both fields are REQUIRED. It
 * is built either through the public constructor, which checks nothing, or through the Builder,
 * whose build() runs checkRequiredFields first. equals and hashCode cover both fields.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class MachineLogRequest extends Message {

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_GARDENID = 0L;
    public static final String DEFAULT_CONTENT = "";

    @ProtoField(tag = 1, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public final Long gardenId;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String content;

    /**
     * Stores both values as given, so a null gardenId or content is possible only through this
     * constructor.
     */
    public MachineLogRequest(Long gardenId, String content) {
        this.gardenId = gardenId;
        this.content = content;
    }

    private MachineLogRequest(Builder builder) {
        this(builder.gardenId, builder.content);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MachineLogRequest)) return false;
        MachineLogRequest o = (MachineLogRequest) other;
        return equals(gardenId, o.gardenId)
                && equals(content, o.content);
    }

    @Override
    public int hashCode() {
        // Uses the inherited hashCode cache. Example: gardenId=5 and content "a" give 5, then
        // 5*37+97=282, which is stored. If both fields are null the result is 0, and it is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = gardenId != null ? gardenId.hashCode() : 0;
            result = result * 37 + (content != null ? content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MachineLogRequest> {

        public Long gardenId;
        public String content;

        public Builder() {
        }

        public Builder(MachineLogRequest message) {
            super(message);
            // A null message yields an empty builder, and build() would then reject it because
            // both fields are REQUIRED.
            if (message == null) return;
            this.gardenId = message.gardenId;
            this.content = message.content;
        }

        public Builder gardenId(Long gardenId) {
            this.gardenId = gardenId;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        @Override
        public MachineLogRequest build() {
            // Fails before construction if gardenId or content is unset.
            checkRequiredFields();
            return new MachineLogRequest(this);
        }
    }
}
