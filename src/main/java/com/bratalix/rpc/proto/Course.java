/*
 * Immutable course record carried by the Wire protobuf runtime: each public final field maps to
 * one numbered proto field. Instances come either from the all-args constructor or from the nested
 * Builder. Builder.build() checks that every REQUIRED field is non-null before it calls the
 * private constructor, which copies the builder's fields and then passes the builder to the base
 * Message. equals and hashCode cover all 22 fields, and the hash is cached in the inherited
 * hashCode field. Nested values come from CourseType, CourseStatus and CourseGoods.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Course extends Message {

    /**
     * Each default is named after its field. Neither constructor nor Builder applies them: a field
     * that is never set stays null, so a reader that wants a fallback must substitute these
     * itself.
     */
    public static final Long DEFAULT_ID = 0L;
    public static final Long DEFAULT_CREATEON = 0L;
    public static final Long DEFAULT_UPDATEON = 0L;
    public static final Long DEFAULT_TEACHERID = 0L;
    public static final String DEFAULT_TEACHERNAME = "";
    public static final Long DEFAULT_LABELID = 0L;
    public static final String DEFAULT_LABELNAME = "";
    /**
     * The enum defaults are T_LIVE for type and T_DRAFT for status, not null.
     */
    public static final CourseType DEFAULT_TYPE = CourseType.T_LIVE;
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_DESCRIPTION = "";
    public static final String DEFAULT_COVER = "";
    public static final CourseStatus DEFAULT_STATUS = CourseStatus.T_DRAFT;
    public static final Long DEFAULT_HITS = 0L;
    public static final Double DEFAULT_SCORE = 0.0;
    public static final Long DEFAULT_SCORECNT = 0L;
    public static final Long DEFAULT_STARTON = 0L;
    public static final Long DEFAULT_ENDON = 0L;
    public static final String DEFAULT_TEACHERDESC = "";
    public static final String DEFAULT_TEACHERAVATAR = "";
    public static final Long DEFAULT_CHAPTERCOUNT = 0L;
    public static final String DEFAULT_SHAREURL = "";
    private static final long serialVersionUID = 0L;
    /**
     * Tag numbers identify fields in the encoded bytes. Renumbering a tag or changing its datatype
     * breaks reading data written with the old layout. Every REQUIRED field must be non-null for
     * build() to succeed.
     */
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.INT64, tag = 1)

    public final Long id;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.INT64, tag = 2)

    public final Long createOn;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.INT64, tag = 3)

    public final Long updateOn;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.INT64, tag = 4)

    public final Long teacherId;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.STRING, tag = 5)

    public final String teacherName;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.INT64, tag = 6)

    public final Long labelId;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.STRING, tag = 7)

    public final String labelName;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.ENUM, tag = 8)

    public final CourseType type;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.STRING, tag = 9)

    public final String title;
    /**
     * description is one of the OPTIONAL fields (tag 10 and tags 16 to 22), so build() accepts it
     * as null.
     */
    @ProtoField(label = Message.Label.OPTIONAL, type = Message.Datatype.STRING, tag = 10)

    public final String description;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.STRING, tag = 11)

    public final String cover;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.ENUM, tag = 12)

    public final CourseStatus status;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.INT64, tag = 13)

    public final Long hits;
    /**
     * score is the only DOUBLE field. Its comparison goes through Double.equals, so 0.0 and -0.0
     * compare unequal while NaN equals NaN.
     */
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.DOUBLE, tag = 14)

    public final Double score;
    @ProtoField(label = Message.Label.REQUIRED, type = Message.Datatype.INT64, tag = 15)

    public final Long scoreCnt;
    @ProtoField(label = Message.Label.OPTIONAL, type = Message.Datatype.INT64, tag = 16)

    public final Long startOn;
    @ProtoField(label = Message.Label.OPTIONAL, type = Message.Datatype.INT64, tag = 17)

    public final Long endOn;
    @ProtoField(label = Message.Label.OPTIONAL, type = Message.Datatype.STRING, tag = 18)

    public final String teacherDesc;
    @ProtoField(label = Message.Label.OPTIONAL, type = Message.Datatype.STRING, tag = 19)

    public final String teacherAvatar;
    @ProtoField(label = Message.Label.OPTIONAL, type = Message.Datatype.INT64, tag = 20)

    public final Long chapterCount;
    /**
     * No datatype is given because goods is a nested CourseGoods message rather than a scalar.
     */
    @ProtoField(label = Message.Label.OPTIONAL, tag = 21)

    public final CourseGoods goods;
    @ProtoField(label = Message.Label.OPTIONAL, type = Message.Datatype.STRING, tag = 22)

    public final String shareUrl;

    /**
     * Reached only from Builder.build(), after the required-field check. setBuilder runs after the
     * fields are assigned and passes the builder to the base Message, so state held by the base
     * builder, such as unknown fields, carries over.
     */
    private Course(Builder builder) {
        this(builder.id, builder.createOn, builder.updateOn, builder.teacherId, builder.teacherName, builder.labelId, builder.labelName, builder.type, builder.title, builder.description, builder.cover, builder.status, builder.hits, builder.score, builder.scoreCnt, builder.startOn, builder.endOn, builder.teacherDesc, builder.teacherAvatar, builder.chapterCount, builder.goods, builder.shareUrl);
        setBuilder(builder);
    }

    /**
     * This public path skips the Builder entirely. No required-field check runs, so any argument
     * may be null, and each value is stored as given.
     */
    public Course(Long id, Long createOn, Long updateOn, Long teacherId, String teacherName, Long labelId, String labelName, CourseType type, String title, String description, String cover, CourseStatus status, Long hits, Double score, Long scoreCnt, Long startOn, Long endOn, String teacherDesc, String teacherAvatar, Long chapterCount, CourseGoods goods, String shareUrl) {
        this.id = id;
        this.createOn = createOn;
        this.updateOn = updateOn;
        this.teacherId = teacherId;
        this.teacherName = teacherName;
        this.labelId = labelId;
        this.labelName = labelName;
        this.type = type;
        this.title = title;
        this.description = description;
        this.cover = cover;
        this.status = status;
        this.hits = hits;
        this.score = score;
        this.scoreCnt = scoreCnt;
        this.startOn = startOn;
        this.endOn = endOn;
        this.teacherDesc = teacherDesc;
        this.teacherAvatar = teacherAvatar;
        this.chapterCount = chapterCount;
        this.goods = goods;
        this.shareUrl = shareUrl;
    }

    @Override
	public boolean equals(Object other) {
        // Identity is checked first, and a non-Course, including null, is never equal. The field
        // checks use the base class's two-argument equals, which accepts null on either side, and
        // stop at the first mismatch.
        if (other == this) return true;
        if (!(other instanceof Course)) return false;
        Course o = (Course) other;
        return equals(id, o.id)
                && equals(createOn, o.createOn)
                && equals(updateOn, o.updateOn)
                && equals(teacherId, o.teacherId)
                && equals(teacherName, o.teacherName)
                && equals(labelId, o.labelId)
                && equals(labelName, o.labelName)
                && equals(type, o.type)
                && equals(title, o.title)
                && equals(description, o.description)
                && equals(cover, o.cover)
                && equals(status, o.status)
                && equals(hits, o.hits)
                && equals(score, o.score)
                && equals(scoreCnt, o.scoreCnt)
                && equals(startOn, o.startOn)
                && equals(endOn, o.endOn)
                && equals(teacherDesc, o.teacherDesc)
                && equals(teacherAvatar, o.teacherAvatar)
                && equals(chapterCount, o.chapterCount)
                && equals(goods, o.goods)
                && equals(shareUrl, o.shareUrl);
    }

    @Override
	public int hashCode() {
        // hashCode is the inherited cache, and 0 means it has not been computed yet. A hash that
        // works out to exactly 0 is recomputed on every call, which gives the same answer each
        // time because all fields are final.
        int result = hashCode;
        if (result == 0) {
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0
            // and int overflow wrapping around. Example: id 1 gives 1; createOn 2 gives 1*37+2 =
            // 39; a null updateOn then gives 39*37 = 1443.
            result = (id != null ? id.hashCode() : 0);
            result = result * 37 + (createOn != null ? createOn.hashCode() : 0);
            result = result * 37 + (updateOn != null ? updateOn.hashCode() : 0);
            result = result * 37 + (teacherId != null ? teacherId.hashCode() : 0);
            result = result * 37 + (teacherName != null ? teacherName.hashCode() : 0);
            result = result * 37 + (labelId != null ? labelId.hashCode() : 0);
            result = result * 37 + (labelName != null ? labelName.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (description != null ? description.hashCode() : 0);
            result = result * 37 + (cover != null ? cover.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            result = result * 37 + (hits != null ? hits.hashCode() : 0);
            result = result * 37 + (score != null ? score.hashCode() : 0);
            result = result * 37 + (scoreCnt != null ? scoreCnt.hashCode() : 0);
            result = result * 37 + (startOn != null ? startOn.hashCode() : 0);
            result = result * 37 + (endOn != null ? endOn.hashCode() : 0);
            result = result * 37 + (teacherDesc != null ? teacherDesc.hashCode() : 0);
            result = result * 37 + (teacherAvatar != null ? teacherAvatar.hashCode() : 0);
            result = result * 37 + (chapterCount != null ? chapterCount.hashCode() : 0);
            result = result * 37 + (goods != null ? goods.hashCode() : 0);
            result = result * 37 + (shareUrl != null ? shareUrl.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable counterpart used to assemble a Course one field at a time. Setters return this so
     * calls can be chained, and the public fields may also be assigned directly.
     */
    public static final class Builder extends Message.Builder<Course> {

        public Long id;
        public Long createOn;
        public Long updateOn;
        public Long teacherId;
        public String teacherName;
        public Long labelId;
        public String labelName;
        public CourseType type;
        public String title;
        public String description;
        public String cover;
        public CourseStatus status;
        public Long hits;
        public Double score;
        public Long scoreCnt;
        public Long startOn;
        public Long endOn;
        public String teacherDesc;
        public String teacherAvatar;
        public Long chapterCount;
        public CourseGoods goods;
        public String shareUrl;

        public Builder() {
        }

        /**
         * Starts from an existing message, so it can be copied and then changed. super(message)
         * runs first so the base builder copies its own state. With a null message it returns
         * right after, leaving every field null, as the empty constructor does.
         */
        public Builder(Course message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.createOn = message.createOn;
            this.updateOn = message.updateOn;
            this.teacherId = message.teacherId;
            this.teacherName = message.teacherName;
            this.labelId = message.labelId;
            this.labelName = message.labelName;
            this.type = message.type;
            this.title = message.title;
            this.description = message.description;
            this.cover = message.cover;
            this.status = message.status;
            this.hits = message.hits;
            this.score = message.score;
            this.scoreCnt = message.scoreCnt;
            this.startOn = message.startOn;
            this.endOn = message.endOn;
            this.teacherDesc = message.teacherDesc;
            this.teacherAvatar = message.teacherAvatar;
            this.chapterCount = message.chapterCount;
            this.goods = message.goods;
            this.shareUrl = message.shareUrl;
        }

        /**
         * Setters do no validation. Passing null clears the field, and a cleared REQUIRED field
         * makes build() fail.
         */
        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder createOn(Long createOn) {
            this.createOn = createOn;
            return this;
        }

        public Builder updateOn(Long updateOn) {
            this.updateOn = updateOn;
            return this;
        }

        public Builder teacherId(Long teacherId) {
            this.teacherId = teacherId;
            return this;
        }

        public Builder teacherName(String teacherName) {
            this.teacherName = teacherName;
            return this;
        }

        public Builder labelId(Long labelId) {
            this.labelId = labelId;
            return this;
        }

        public Builder labelName(String labelName) {
            this.labelName = labelName;
            return this;
        }

        public Builder type(CourseType type) {
            this.type = type;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder description(String description) {
            this.description = description;
            return this;
        }

        public Builder cover(String cover) {
            this.cover = cover;
            return this;
        }

        public Builder status(CourseStatus status) {
            this.status = status;
            return this;
        }

        public Builder hits(Long hits) {
            this.hits = hits;
            return this;
        }

        public Builder score(Double score) {
            this.score = score;
            return this;
        }

        public Builder scoreCnt(Long scoreCnt) {
            this.scoreCnt = scoreCnt;
            return this;
        }

        public Builder startOn(Long startOn) {
            this.startOn = startOn;
            return this;
        }

        public Builder endOn(Long endOn) {
            this.endOn = endOn;
            return this;
        }

        public Builder teacherDesc(String teacherDesc) {
            this.teacherDesc = teacherDesc;
            return this;
        }

        public Builder teacherAvatar(String teacherAvatar) {
            this.teacherAvatar = teacherAvatar;
            return this;
        }

        public Builder chapterCount(Long chapterCount) {
            this.chapterCount = chapterCount;
            return this;
        }

        public Builder goods(CourseGoods goods) {
            this.goods = goods;
            return this;
        }

        public Builder shareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        @Override
		public Course build() {
            // checkRequiredFields inspects the REQUIRED-annotated fields and throws if any of them
            // is null, so an incomplete builder never yields a Course. For example, leaving out
            // only title fails even when every other field is set.
            checkRequiredFields();
            return new Course(this);
        }
    }

}
