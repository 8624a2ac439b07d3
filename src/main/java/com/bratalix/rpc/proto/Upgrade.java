/*
 * Immutable Wire protobuf message describing an app upgrade offer: three flags, two message texts,
 * a version string and a download address. Only isUpdate is marked required; the other six fields
 * are optional and may arrive null. Values go through the Builder's chained setters into build(),
 * which checks the required field and then passes the builder to the private constructor. equals
 * compares all seven fields, and hashCode caches its result in the inherited hashCode field.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Upgrade extends Message {

   /**
    * The three Boolean defaults are false and the four String defaults are empty, but neither
    * constructor substitutes them, so a reader must fall back to these constants when a field is
    * null.
    */
   public static final Boolean DEFAULT_SHOWATMAIN = Boolean.valueOf(false);
   public static final Boolean DEFAULT_MUSTUPDATE = Boolean.valueOf(false);
   public static final Boolean DEFAULT_ISUPDATE = Boolean.valueOf(false);
   public static final String DEFAULT_UPDATEMSG = "";
   public static final String DEFAULT_SHOWMSG = "";
   public static final String DEFAULT_VERSIONCODE = "";
   public static final String DEFAULT_UPDATEURL = "";
   private static final long serialVersionUID = 0L;
   @ProtoField(
      type = Datatype.BOOL,
      tag = 1
   )
   public final Boolean showAtMain;
   @ProtoField(
      type = Datatype.BOOL,
      tag = 2
   )
   public final Boolean mustUpdate;
   @ProtoField(
      label = Label.REQUIRED,
      type = Datatype.BOOL,
      tag = 3
   )
   public final Boolean isUpdate;
   @ProtoField(
      type = Datatype.STRING,
      tag = 4
   )
   public final String updateMsg;
   @ProtoField(
      type = Datatype.STRING,
      tag = 5
   )
   public final String showMsg;
   @ProtoField(
      type = Datatype.STRING,
      tag = 6
   )
   public final String versionCode;
   @ProtoField(
      type = Datatype.STRING,
      tag = 7
   )
   public final String updateUrl;

   /**
    * Accepts any mix of nulls, including a null isUpdate, because only build() runs the
    * required-field check.
    */
   public Upgrade(Boolean showAtMain, Boolean mustUpdate, Boolean isUpdate, String updateMsg, String showMsg, String versionCode, String updateUrl) {
      this.showAtMain = showAtMain;
      this.mustUpdate = mustUpdate;
      this.isUpdate = isUpdate;
      this.updateMsg = updateMsg;
      this.showMsg = showMsg;
      this.versionCode = versionCode;
      this.updateUrl = updateUrl;
   }

   private Upgrade(Upgrade.Builder builder) {
      this(builder.showAtMain, builder.mustUpdate, builder.isUpdate, builder.updateMsg, builder.showMsg, builder.versionCode, builder.updateUrl);
      // Lets the Message base pick up any state it keeps on the builder beyond the seven fields
      // listed here.
      this.setBuilder(builder);
   }

   public boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof Upgrade)) {
         return false;
      } else {
         Upgrade o = (Upgrade)other;
         // Pairs are compared through the Message helper, which treats two nulls as equal but null
         // and false as different, so an unset flag never matches an explicit false.
         return this.equals(this.showAtMain, o.showAtMain) && this.equals(this.mustUpdate, o.mustUpdate) && this.equals(this.isUpdate, o.isUpdate) && this.equals(this.updateMsg, o.updateMsg) && this.equals(this.showMsg, o.showMsg) && this.equals(this.versionCode, o.versionCode) && this.equals(this.updateUrl, o.updateUrl);
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      // A stored zero means the hash has not been computed yet.
      if(result == 0) {
         result = this.showAtMain != null?this.showAtMain.hashCode():0;
         // Folds the seven fields in tag order as result*37 plus the field's hash, with null as 0.
         // For example, if only isUpdate is set with hash h, the two leading nulls give 0,
         // isUpdate makes it h, and the last four steps each multiply by 37, giving h*37^4.
         result = (((((result * 37 + (this.mustUpdate != null?this.mustUpdate.hashCode():0)) * 37 + (this.isUpdate != null?this.isUpdate.hashCode():0)) * 37 + (this.updateMsg != null?this.updateMsg.hashCode():0)) * 37 + (this.showMsg != null?this.showMsg.hashCode():0)) * 37 + (this.versionCode != null?this.versionCode.hashCode():0)) * 37 + (this.updateUrl != null?this.updateUrl.hashCode():0);
         this.hashCode = result;
      }

      return result;
   }

   public static final class Builder extends Message.Builder<Upgrade> {
      public Boolean showAtMain;
      public Boolean mustUpdate;
      public Boolean isUpdate;
      public String updateMsg;
      public String showMsg;
      public String versionCode;
      public String updateUrl;

      public Builder() {
      }

      /**
       * Starts from an existing message's values so a caller can change a few fields and rebuild;
       * null gives an empty builder.
       */
      public Builder(Upgrade message) {
         super(message);
         if(message != null) {
            this.showAtMain = message.showAtMain;
            this.mustUpdate = message.mustUpdate;
            this.isUpdate = message.isUpdate;
            this.updateMsg = message.updateMsg;
            this.showMsg = message.showMsg;
            this.versionCode = message.versionCode;
            this.updateUrl = message.updateUrl;
         }

      }

      public Upgrade.Builder showAtMain(Boolean showAtMain) {
         this.showAtMain = showAtMain;
         return this;
      }

      public Upgrade.Builder mustUpdate(Boolean mustUpdate) {
         this.mustUpdate = mustUpdate;
         return this;
      }

      public Upgrade.Builder isUpdate(Boolean isUpdate) {
         this.isUpdate = isUpdate;
         return this;
      }

      public Upgrade.Builder updateMsg(String updateMsg) {
         this.updateMsg = updateMsg;
         return this;
      }

      public Upgrade.Builder showMsg(String showMsg) {
         this.showMsg = showMsg;
         return this;
      }

      public Upgrade.Builder versionCode(String versionCode) {
         this.versionCode = versionCode;
         return this;
      }

      public Upgrade.Builder updateUrl(String updateUrl) {
         this.updateUrl = updateUrl;
         return this;
      }

      public Upgrade build() {
         // Throws when isUpdate is still null, since it is the only field labelled REQUIRED; the
         // rest may stay unset.
         this.checkRequiredFields();
         return new Upgrade(this);
      }
   }
}
