/*
 * Immutable Wire protobuf message that carries a device token together with its platform, OS
 * version, app version and device id, and marks all five tagged fields as required. Callers fill a
 * Builder through chained setters. build() checks the required fields, then the private
 * constructor copies the builder's values into the final fields; the public constructor skips that
 * check. equals compares the fields one by one, and hashCode computes the hash once and caches it
 * in the inherited hashCode field.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateDeviceTokenRequest extends Message {

   private static final long serialVersionUID = 0L;
   public static final String DEFAULT_DEVICETOKEN = "";
   /**
    * Assigned in the static block below rather than inline. No constructor applies any DEFAULT_
    * constant, so an unset field stays null.
    */
   public static final PlatformType DEFAULT_PLATFORMTYPE;
   public static final String DEFAULT_OSVERSION = "";
   public static final String DEFAULT_MOBILEVERSION = "";
   public static final String DEFAULT_DEVICEID = "";
   @ProtoField(
      label = Label.REQUIRED,
      type = Datatype.STRING,
      tag = 1

   )
   public final String deviceToken;
   @ProtoField(
      label = Label.REQUIRED,
      type = Datatype.ENUM,
      tag = 2

   )
   public final PlatformType platformType;
   @ProtoField(
      label = Label.REQUIRED,
      type = Datatype.STRING,
      tag = 3

   )
   public final String osVersion;
   @ProtoField(
      label = Label.REQUIRED,
      type = Datatype.STRING,
      tag = 4

   )
   public final String mobileVersion;
   @ProtoField(
      label = Label.REQUIRED,
      type = Datatype.STRING,
      tag = 5

   )
   public final String deviceId;

   /**
    * Stores the arguments exactly as given, nulls included, without the required-field check that
    * Builder.build runs.
    */
   public UpdateDeviceTokenRequest(String deviceToken, PlatformType platformType, String osVersion, String mobileVersion, String deviceId) {
      this.deviceToken = deviceToken;
      this.platformType = platformType;
      this.osVersion = osVersion;
      this.mobileVersion = mobileVersion;
      this.deviceId = deviceId;
   }

   private UpdateDeviceTokenRequest(UpdateDeviceTokenRequest.Builder builder) {
      this(builder.deviceToken, builder.platformType, builder.osVersion, builder.mobileVersion, builder.deviceId);
      // Hands the builder to the Message base, so any state the base keeps on the builder beyond
      // these five fields travels with the message.
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof UpdateDeviceTokenRequest)) {
         return false;
      } else {
         UpdateDeviceTokenRequest o = (UpdateDeviceTokenRequest)other;
         // Each pair goes through the Message helper, so two null fields match; evaluation stops
         // at the first field that differs.
         return this.equals(this.deviceToken, o.deviceToken) && this.equals(this.platformType, o.platformType) && this.equals(this.osVersion, o.osVersion) && this.equals(this.mobileVersion, o.mobileVersion) && this.equals(this.deviceId, o.deviceId);
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      // A stored zero means the hash is not computed yet, so a message whose hash truly works out
      // to zero is recomputed on every call.
      if(result == 0) {
         result = this.deviceToken != null?this.deviceToken.hashCode():0;
         // Each field is folded in as result*37 plus its hash, with null counting as 0. For
         // example, with only deviceToken set to hash h, the result is h*37^4, because the four
         // null fields each multiply by 37 and add 0.
         result = (((result * 37 + (this.platformType != null?this.platformType.hashCode():0)) * 37 + (this.osVersion != null?this.osVersion.hashCode():0)) * 37 + (this.mobileVersion != null?this.mobileVersion.hashCode():0)) * 37 + (this.deviceId != null?this.deviceId.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   static {
      DEFAULT_PLATFORMTYPE = PlatformType.IOS;
   }

   public static final class Builder extends Message.Builder<UpdateDeviceTokenRequest> {
      public String deviceToken;
      public PlatformType platformType;
      public String osVersion;
      public String mobileVersion;
      public String deviceId;

      public Builder() {
      }

      /**
       * Copies every field from an existing message for editing; a null message leaves all fields
       * null.
       */
      public Builder(UpdateDeviceTokenRequest message) {
         super(message);
         if(message != null) {
            this.deviceToken = message.deviceToken;
            this.platformType = message.platformType;
            this.osVersion = message.osVersion;
            this.mobileVersion = message.mobileVersion;
            this.deviceId = message.deviceId;
         }

      }

      public UpdateDeviceTokenRequest.Builder deviceToken(String deviceToken) {
         this.deviceToken = deviceToken;
         return this;
      }

      public UpdateDeviceTokenRequest.Builder platformType(PlatformType platformType) {
         this.platformType = platformType;
         return this;
      }

      public UpdateDeviceTokenRequest.Builder osVersion(String osVersion) {
         this.osVersion = osVersion;
         return this;
      }

      public UpdateDeviceTokenRequest.Builder mobileVersion(String mobileVersion) {
         this.mobileVersion = mobileVersion;
         return this;
      }

      public UpdateDeviceTokenRequest.Builder deviceId(String deviceId) {
         this.deviceId = deviceId;
         return this;
      }

      public UpdateDeviceTokenRequest build() {
         // Throws while any field labelled REQUIRED is still null, so all five setters must be
         // called before build.
         this.checkRequiredFields();
         return new UpdateDeviceTokenRequest(this);
      }
   }
}
