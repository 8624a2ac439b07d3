/*
 * Wire protobuf message for one feed entry: the post's id, text, creation time, attachments, likes
 * and comments, plus its author's id, nickname, avatar URL, type, level, medals and VIP flag.
 * Callers either pass all fourteen fields to the public constructor, or fill a Feed.Builder and
 * call build(). build() checks the REQUIRED fields and then goes through the private constructor.
 * Every list field passes through immutableCopyOf when stored, while the Builder holds plain lists
 * that its copy constructor fills with copyOf. equals compares the fields one by one, and hashCode
 * caches its result in the hashCode field inherited from Message.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Feed extends Message {

    /**
     * Explicit serialization ID, so Java serialization uses 0L rather than a value computed from
     * the class shape.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Schema defaults for absent fields. The constructors assign scalar fields exactly as given,
     * so an unset scalar stays null in the instance, and readers must fall back to these constants
     * themselves.
     */
    public static final Long DEFAULT_ID = 0L;
    public static final String DEFAULT_CONTENT = "";
    public static final Long DEFAULT_CREATEON = 0L;
    public static final List<Attach> DEFAULT_ATTACHES = Collections.emptyList();
    public static final List<Like> DEFAULT_LIKES = Collections.emptyList();
    public static final List<Comment> DEFAULT_COMMENTS = Collections.emptyList();
    public static final Long DEFAULT_USERID = 0L;
    public static final String DEFAULT_USERNICKNAME = "";
    public static final String DEFAULT_USERAVATARURL = "";
    public static final Boolean DEFAULT_HASMORECOMMENT = false;
    /**
     * The enum default for userType is UserType.CHILD, unlike the zero, false and empty defaults
     * of the other fields.
     */
    public static final UserType DEFAULT_USERTYPE = UserType.CHILD;
    public static final Integer DEFAULT_LEVEL = 0;
    public static final List<ScoreMedal> DEFAULT_MEDALS = Collections.emptyList();
    public static final Boolean DEFAULT_ISVIP = false;

    /**
     * Five fields are labelled REQUIRED: tags 1, 3, 7, 8 and 9 (id, createOn, userId,
     * userNickName, userAvatarUrl). Builder.build() checks exactly these. Tag numbers fix the wire
     * encoding, so changing one breaks compatibility with peers using the same schema.
     */
    @ProtoField(tag = 1, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public final Long id;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String content;

    @ProtoField(tag = 3, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public final Long createOn;

    /**
     * Repeated fields name their element class in messageType, because the List field type alone
     * does not carry it at runtime.
     */
    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = Attach.class)
    public final List<Attach> attaches;

    @ProtoField(tag = 5, label = Message.Label.REPEATED, messageType = Like.class)
    public final List<Like> likes;

    @ProtoField(tag = 6, label = Message.Label.REPEATED, messageType = Comment.class)
    public final List<Comment> comments;

    @ProtoField(tag = 7, type = Message.Datatype.INT64, label = Message.Label.REQUIRED)
    public final Long userId;

    @ProtoField(tag = 8, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String userNickName;

    @ProtoField(tag = 9, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String userAvatarUrl;

    @ProtoField(tag = 10, type = Message.Datatype.BOOL)
    public final Boolean hasMoreComment;

    @ProtoField(tag = 11, type = Message.Datatype.ENUM)
    public final UserType userType;

    @ProtoField(tag = 12, type = Message.Datatype.INT32)
    public final Integer level;

    @ProtoField(tag = 13, label = Message.Label.REPEATED, messageType = ScoreMedal.class)
    public final List<ScoreMedal> medals;

    @ProtoField(tag = 14, type = Message.Datatype.BOOL)
    public final Boolean isVip;

    /**
     * All-fields constructor. Scalars and nested values are stored as passed, including null,
     * while the four lists go through immutableCopyOf. It runs no required-field check, so only
     * the Builder path enforces REQUIRED fields.
     */
    public Feed(Long id, String content, Long createOn, List<Attach> attaches, List<Like> likes, List<Comment> comments, Long userId, String userNickName, String userAvatarUrl, Boolean hasMoreComment, UserType userType, Integer level, List<ScoreMedal> medals, Boolean isVip) {
        this.id = id;
        this.content = content;
        this.createOn = createOn;
        this.attaches = immutableCopyOf(attaches);
        this.likes = immutableCopyOf(likes);
        this.comments = immutableCopyOf(comments);
        this.userId = userId;
        this.userNickName = userNickName;
        this.userAvatarUrl = userAvatarUrl;
        this.hasMoreComment = hasMoreComment;
        this.userType = userType;
        this.level = level;
        this.medals = immutableCopyOf(medals);
        this.isVip = isVip;
    }

    /**
     * Builder path: delegates to the all-fields constructor, then calls setBuilder so the Message
     * base class receives the builder once every field is assigned.
     */
    private Feed(Builder builder) {
        this(builder.id, builder.content, builder.createOn, builder.attaches, builder.likes, builder.comments, builder.userId, builder.userNickName, builder.userAvatarUrl, builder.hasMoreComment, builder.userType, builder.level, builder.medals, builder.isVip);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Feed)) return false;
        Feed o = (Feed) other;
        // Compares all fourteen fields in declaration order and stops at the first mismatch. The
        // cached hashCode is not consulted here.
        return equals(id, o.id)
                && equals(content, o.content)
                && equals(createOn, o.createOn)
                && equals(attaches, o.attaches)
                && equals(likes, o.likes)
                && equals(comments, o.comments)
                && equals(userId, o.userId)
                && equals(userNickName, o.userNickName)
                && equals(userAvatarUrl, o.userAvatarUrl)
                && equals(hasMoreComment, o.hasMoreComment)
                && equals(userType, o.userType)
                && equals(level, o.level)
                && equals(medals, o.medals)
                && equals(isVip, o.isVip);
    }

    @Override
    public int hashCode() {
        // hashCode is the field inherited from Message, and 0 means not yet computed. A message
        // whose fold happens to come out as 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            // Folds each field as result*37 + fieldHash; a null scalar adds 0 and a null list adds
            // 1. Example: id=2 with every other field null gives 2, then 2*37+0=74 after content,
            // 74*37+0=2738 after createOn, 2738*37+1=101307 after attaches, and so on.
            result = id != null ? id.hashCode() : 0;
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (createOn != null ? createOn.hashCode() : 0);
            result = result * 37 + (attaches != null ? attaches.hashCode() : 1);
            result = result * 37 + (likes != null ? likes.hashCode() : 1);
            result = result * 37 + (comments != null ? comments.hashCode() : 1);
            result = result * 37 + (userId != null ? userId.hashCode() : 0);
            result = result * 37 + (userNickName != null ? userNickName.hashCode() : 0);
            result = result * 37 + (userAvatarUrl != null ? userAvatarUrl.hashCode() : 0);
            result = result * 37 + (hasMoreComment != null ? hasMoreComment.hashCode() : 0);
            result = result * 37 + (userType != null ? userType.hashCode() : 0);
            result = result * 37 + (level != null ? level.hashCode() : 0);
            result = result * 37 + (medals != null ? medals.hashCode() : 1);
            result = result * 37 + (isVip != null ? isVip.hashCode() : 0);
            // Written back only after the whole fold; the multiplications wrap silently on int
            // overflow.
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable builder whose public fields mirror the message. Setters return this for chaining,
     * list setters pass their argument through checkForNulls, and build() is the only route to the
     * private constructor.
     */
    public static final class Builder extends Message.Builder<Feed> {

        public Long id;
        public String content;
        public Long createOn;
        public List<Attach> attaches;
        public List<Like> likes;
        public List<Comment> comments;
        public Long userId;
        public String userNickName;
        public String userAvatarUrl;
        public Boolean hasMoreComment;
        public UserType userType;
        public Integer level;
        public List<ScoreMedal> medals;
        public Boolean isVip;

        public Builder() {
        }

        /**
         * A null message leaves an empty builder. Otherwise scalar and nested values are assigned
         * directly, while each list is taken through copyOf instead of being assigned.
         */
        public Builder(Feed message) {
            super(message);
            if (message == null) return;
            this.id = message.id;
            this.content = message.content;
            this.createOn = message.createOn;
            this.attaches = Feed.copyOf(message.attaches);
            this.likes = Feed.copyOf(message.likes);
            this.comments = Feed.copyOf(message.comments);
            this.userId = message.userId;
            this.userNickName = message.userNickName;
            this.userAvatarUrl = message.userAvatarUrl;
            this.hasMoreComment = message.hasMoreComment;
            this.userType = message.userType;
            this.level = message.level;
            this.medals = Feed.copyOf(message.medals);
            this.isVip = message.isVip;
        }

        public Builder id(Long id) {
            this.id = id;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder createOn(Long createOn) {
            this.createOn = createOn;
            return this;
        }

        public Builder attaches(List<Attach> attaches) {
            // The list passes through checkForNulls before it is stored; likes, comments and
            // medals follow the same rule.
            this.attaches = checkForNulls(attaches);
            return this;
        }

        public Builder likes(List<Like> likes) {
            this.likes = checkForNulls(likes);
            return this;
        }

        public Builder comments(List<Comment> comments) {
            this.comments = checkForNulls(comments);
            return this;
        }

        public Builder userId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder userNickName(String userNickName) {
            this.userNickName = userNickName;
            return this;
        }

        public Builder userAvatarUrl(String userAvatarUrl) {
            this.userAvatarUrl = userAvatarUrl;
            return this;
        }

        public Builder hasMoreComment(Boolean hasMoreComment) {
            this.hasMoreComment = hasMoreComment;
            return this;
        }

        public Builder userType(UserType userType) {
            this.userType = userType;
            return this;
        }

        public Builder level(Integer level) {
            this.level = level;
            return this;
        }

        public Builder medals(List<ScoreMedal> medals) {
            this.medals = checkForNulls(medals);
            return this;
        }

        public Builder isVip(Boolean isVip) {
            this.isVip = isVip;
            return this;
        }

        @Override
        public Feed build() {
            // Runs Wire's checkRequiredFields over the five REQUIRED fields before the message is
            // constructed. The optional fields may remain null.
            checkRequiredFields();
            return new Feed(this);
        }
    }
}
