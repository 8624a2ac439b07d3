/*
 * Wire protobuf request that carries a machineId string, an optional MAC address and two optional
 * numeric ids, oaId and gardenId. Only machineId is REQUIRED. Builder.build() therefore fails on a
 * missing machineId but accepts null oaId, gardenId and macAddress, while the public constructor
 * checks nothing. equals compares the four fields, and hashCode folds them with factor 37 and
 * caches the result.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class RegisterCheckinMachineRequest extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * Schema defaults. The constructors store fields as given, so an absent oaId or gardenId stays
     * null rather than 0L.
     */
    public static final Long DEFAULT_OAID = 0L;
    public static final Long DEFAULT_GARDENID = 0L;
    public static final String DEFAULT_MACHINEID = "";
    public static final String DEFAULT_MACADDRESS = "";

    /**
     * oaId and gardenId carry no label, so they are optional and may both be null at once.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64)
    public final Long oaId;

    @ProtoField(tag = 2, type = Message.Datatype.INT64)
    public final Long gardenId;

    /**
     * The only REQUIRED field, and the one that build() checks.
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String machineId;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String macAddress;

    public RegisterCheckinMachineRequest(Long oaId, Long gardenId, String machineId, String macAddress) {
        this.oaId = oaId;
        this.gardenId = gardenId;
        this.machineId = machineId;
        this.macAddress = macAddress;
    }

    private RegisterCheckinMachineRequest(Builder builder) {
        this(builder.oaId, builder.gardenId, builder.machineId, builder.macAddress);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RegisterCheckinMachineRequest)) return false;
        RegisterCheckinMachineRequest o = (RegisterCheckinMachineRequest) other;
        return equals(oaId, o.oaId)
                && equals(gardenId, o.gardenId)
                && equals(machineId, o.machineId)
                && equals(macAddress, o.macAddress);
    }

    @Override
    public int hashCode() {
        // Example: oaId=1, gardenId=2, machineId and macAddress null. The fold gives 1, then
        // 1*37+2=39, then 39*37+0=1443, then 1443*37+0=53391, which is cached.
        int result = hashCode;
        if (result == 0) {
            result = oaId != null ? oaId.hashCode() : 0;
            result = result * 37 + (gardenId != null ? gardenId.hashCode() : 0);
            result = result * 37 + (machineId != null ? machineId.hashCode() : 0);
            result = result * 37 + (macAddress != null ? macAddress.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegisterCheckinMachineRequest> {

        public Long oaId;
        public Long gardenId;
        public String machineId;
        public String macAddress;

        public Builder() {
        }

        public Builder(RegisterCheckinMachineRequest message) {
            super(message);
            // A null message yields an empty builder, on which build() would fail because
            // machineId is unset.
            if (message == null) return;
            this.oaId = message.oaId;
            this.gardenId = message.gardenId;
            this.machineId = message.machineId;
            this.macAddress = message.macAddress;
        }

        public Builder oaId(Long oaId) {
            this.oaId = oaId;
            return this;
        }

        public Builder gardenId(Long gardenId) {
            this.gardenId = gardenId;
            return this;
        }

        public Builder machineId(String machineId) {
            this.machineId = machineId;
            return this;
        }

        public Builder macAddress(String macAddress) {
            this.macAddress = macAddress;
            return this;
        }

        @Override
        public RegisterCheckinMachineRequest build() {
            // Rejects a builder whose machineId is unset; the three optional fields are not
            // checked.
            checkRequiredFields();
            return new RegisterCheckinMachineRequest(this);
        }
    }
}
