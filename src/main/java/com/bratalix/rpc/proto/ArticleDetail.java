/*
 * Defines an article detail message for the Wire protobuf runtime, with fourteen required fields
 * on tags 1 to 14, held in final public fields. Instances come from the public all-fields
 * constructor, which stores its arguments unchecked, or from Builder.build, which runs
 * checkRequiredFields and then passes the builder's values through the private constructor. equals
 * and hashCode cover all fourteen fields, and the hash is cached in the field inherited from
 * Message.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.BOOL;
import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ArticleDetail extends Message {

	/**
	 * Per-field default values; neither constructor nor Builder applies them, so an unset field
	 * stays null.
	 */
	public static final String DEFAULT_COPYRIGHT = "";
	public static final String DEFAULT_DESCRIPTION = "";
	public static final String DEFAULT_TYPENAME = "";
	public static final String DEFAULT_TITLEIMAGE = "";
	public static final String DEFAULT_CONTENT = "";
	public static final String DEFAULT_TITLE = "";
	public static final Long DEFAULT_PUBLISHON = 0l;
	public static final Long DEFAULT_HITS = 0l;
	public static final Long DEFAULT_ID = 0l;
	public static final Long DEFAULT_LIKE = 0l;
	public static final Long DEFAULT_CREATEON = 0l;
	public static final Long DEFAULT_UPDATEON = 0l;
	public static final Long DEFAULT_TYPEID = 0l;
	public static final Boolean DEFAULT_RECOMMEND = false;
	private static final long serialVersionUID = 0l;

	/**
	 * Tag numbers and wire types fix the encoding; changing one breaks exchange with any peer or
	 * stored data using the current numbering.
	 */
	@ProtoField(tag = 1, type = INT64, label = REQUIRED)
	public final Long id;// 文章id

	@ProtoField(tag = 2, type = Datatype.STRING, label = REQUIRED)
	public final String title;// 标题

	@ProtoField(tag = 3, type = INT64, label = REQUIRED)
	public final Long typeId;// 文章类型id

	@ProtoField(tag = 4, type = Datatype.STRING, label = REQUIRED)
	public final String typeName;// 文章类型名称

	@ProtoField(tag = 5, type = Datatype.STRING, label = REQUIRED)
	public final String titleImage;// 标题图片

	@ProtoField(tag = 6, type = Datatype.STRING, label = REQUIRED)
	public final String description;// 描述

	@ProtoField(tag = 7, type = Datatype.STRING, label = REQUIRED)
	public final String copyright;// 版权方

	@ProtoField(tag = 8, type = Datatype.STRING, label = REQUIRED)
	public final String content;// 文章内容

	@ProtoField(tag = 9, type = BOOL, label = REQUIRED)
	public final Boolean recommend;// 是否推荐(true推荐)

	@ProtoField(tag = 10, type = INT64, label = REQUIRED)
	public final Long publishOn;// 发布时间

	@ProtoField(tag = 11, type = INT64, label = REQUIRED)
	public final Long hits;// 查看次数

	@ProtoField(tag = 12, type = INT64, label = REQUIRED)
	public final Long like;// 点赞次数

	@ProtoField(tag = 13, type = INT64, label = REQUIRED)
	public final Long createOn;// 创建时间

	@ProtoField(tag = 14, type = INT64, label = REQUIRED)
	public final Long updateOn;// 更新时间

	/**
	 * Stores each argument as given; required fields are enforced only on the Builder.build path.
	 */
	public ArticleDetail(Long id, String title, Long typeId, String typeName, String titleImage, String description, String copyright, String content, Boolean recommend, Long publishOn, Long hits, Long like, Long createOn, Long updateOn) {
		this.id = id;
		this.title = title;
		this.typeId = typeId;
		this.typeName = typeName;
		this.titleImage = titleImage;
		this.description = description;
		this.copyright = copyright;
		this.content = content;
		this.recommend = recommend;
		this.publishOn = publishOn;
		this.hits = hits;
		this.like = like;
		this.createOn = createOn;
		this.updateOn = updateOn;
	}

	/**
	 * setBuilder hands the builder to the Message base so that state it keeps beyond these
	 * fourteen fields goes with the new message.
	 */
	private ArticleDetail(Builder builder) {
		this(builder.id, builder.title, builder.typeId, builder.typeName, builder.titleImage, builder.description, builder.copyright, builder.content, builder.recommend, builder.publishOn, builder.hits, builder.like, builder.createOn, builder.updateOn);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		// instanceof also rejects null; after that, fields are compared one by one with the equals
		// helper inherited from Message.
		if (!(other instanceof ArticleDetail))
			return false;
		ArticleDetail o = (ArticleDetail) other;
		return equals(id, o.id) && equals(title, o.title) && equals(typeId, o.typeId) && equals(typeName, o.typeName) && equals(titleImage, o.titleImage) && equals(description, o.description) && equals(copyright, o.copyright) && equals(content, o.content) && equals(recommend, o.recommend) && equals(publishOn, o.publishOn) && equals(hits, o.hits) && equals(like, o.like) && equals(createOn, o.createOn) && equals(updateOn, o.updateOn);
	}

	@Override
	public int hashCode() {
		// The cached field holds 0 until a hash is computed. Each field folds in as result*37 plus
		// its hash, with null counting 0: id 5 and title null give 5*37+0 = 185 after two steps. A
		// total that comes out as 0 is never cached and is recomputed on every call.
		int result = hashCode;
		if (result == 0) {
			result = id != null ? id.hashCode() : 0;
			result = result * 37 + (title != null ? title.hashCode() : 0);
			result = result * 37 + (typeId != null ? typeId.hashCode() : 0);
			result = result * 37 + (typeName != null ? typeName.hashCode() : 0);
			result = result * 37 + (titleImage != null ? titleImage.hashCode() : 0);
			result = result * 37 + (description != null ? description.hashCode() : 0);
			result = result * 37 + (copyright != null ? copyright.hashCode() : 0);
			result = result * 37 + (content != null ? content.hashCode() : 0);
			result = result * 37 + (recommend != null ? recommend.hashCode() : 0);
			result = result * 37 + (publishOn != null ? publishOn.hashCode() : 0);
			result = result * 37 + (hits != null ? hits.hashCode() : 0);
			result = result * 37 + (like != null ? like.hashCode() : 0);
			result = result * 37 + (createOn != null ? createOn.hashCode() : 0);
			result = result * 37 + (updateOn != null ? updateOn.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	/**
	 * Mutable builder mirroring the message fields; every field starts null and each setter
	 * returns this for chaining.
	 */
	public static final class Builder extends Message.Builder<ArticleDetail> {

		public Long id;
		public String title;
		public Long typeId;
		public String typeName;
		public String titleImage;
		public String description;
		public String copyright;
		public String content;
		public Boolean recommend;
		public Long publishOn;
		public Long hits;
		public Long like;
		public Long createOn;
		public Long updateOn;

		public Builder() {
		}

		/**
		 * Copies every field from an existing message; a null message leaves all fields null
		 * instead of throwing.
		 */
		public Builder(ArticleDetail message) {
			super(message);
			if (message == null)
				return;
			this.id = message.id;
			this.title = message.title;
			this.typeId = message.typeId;
			this.typeName = message.typeName;
			this.titleImage = message.titleImage;
			this.description = message.description;
			this.copyright = message.copyright;
			this.content = message.content;
			this.recommend = message.recommend;
			this.publishOn = message.publishOn;
			this.hits = message.hits;
			this.like = message.like;
			this.createOn = message.createOn;
			this.updateOn = message.updateOn;
		}

		public Builder id(Long id) {
			this.id = id;
			return this;
		}

		public Builder title(String title) {
			this.title = title;
			return this;
		}

		public Builder typeId(Long typeId) {
			this.typeId = typeId;
			return this;
		}

		public Builder typeName(String typeName) {
			this.typeName = typeName;
			return this;
		}

		public Builder titleImage(String titleImage) {
			this.titleImage = titleImage;
			return this;
		}

		public Builder description(String description) {
			this.description = description;
			return this;
		}

		public Builder copyright(String copyright) {
			this.copyright = copyright;
			return this;
		}

		public Builder content(String content) {
			this.content = content;
			return this;
		}

		public Builder recommend(Boolean recommend) {
			this.recommend = recommend;
			return this;
		}

		public Builder publishOn(Long publishOn) {
			this.publishOn = publishOn;
			return this;
		}

		public Builder hits(Long hits) {
			this.hits = hits;
			return this;
		}

		public Builder like(Long like) {
			this.like = like;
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

		@Override
		public ArticleDetail build() {
			// checkRequiredFields comes from Message.Builder and rejects a builder with any
			// required field unset, so all fourteen values must be set or copied from a message
			// before build.
			checkRequiredFields();
			return new ArticleDetail(this);
		}
	}
}
