/*
 * Wire protobuf response pairing one required ArticleDetail on tag 1 with a repeated
 * ArticleAbstract list on tag 2. The public constructor and the Builder each route the list
 * through Message helpers, and build checks the required detail before using the private
 * constructor.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import static com.squareup.wire.Message.Label.REPEATED;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ArticleDetailResponse extends Message {

	/**
	 * Default for the repeated field is an empty list from Collections.emptyList, which is
	 * immutable.
	 */
	public static final List<ArticleAbstract> DEFAULT_RECOMMEND = Collections.emptyList();
	private static final long serialVersionUID = 0l;

	@ProtoField(tag = 1, label = REQUIRED)
	public final ArticleDetail articleDetail;

	/**
	 * Label REPEATED is not covered by the required-field check, so an empty or unset list still
	 * passes build.
	 */
	@ProtoField(tag = 2, label = REPEATED, messageType = ArticleAbstract.class)
	public final List<ArticleAbstract> recommend;

	public ArticleDetailResponse(ArticleDetail articleDetail, List<ArticleAbstract> recommend) {
		this.articleDetail = articleDetail;
		this.recommend = immutableCopyOf(recommend);
	}

	private ArticleDetailResponse(Builder builder) {
		this(builder.articleDetail, builder.recommend);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof ArticleDetailResponse))
			return false;
		ArticleDetailResponse o = (ArticleDetailResponse) other;
		return equals(articleDetail, o.articleDetail) && equals(recommend, o.recommend);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = articleDetail != null ? articleDetail.hashCode() : 0;
			// A null list adds 1 instead of 0, unlike a null detail: both null give 0*37+1 = 1,
			// which is nonzero and so cached; otherwise the result is detailHash*37 + listHash.
			result = result * 37 + (recommend != null ? recommend.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ArticleDetailResponse> {

		public ArticleDetail articleDetail;
		public List<ArticleAbstract> recommend;

		public Builder() {
		}

		/**
		 * A null message leaves both builder fields null instead of throwing.
		 */
		public Builder(ArticleDetailResponse message) {
			super(message);
			if (message == null)
				return;
			this.articleDetail = message.articleDetail;
			this.recommend = copyOf(message.recommend);
		}

		public Builder articleDetail(ArticleDetail articleDetail) {
			this.articleDetail = articleDetail;
			return this;
		}

		public Builder recommend(List<ArticleAbstract> recommend) {
			this.recommend = checkForNulls(recommend);
			return this;
		}

		@Override
		public ArticleDetailResponse build() {
			checkRequiredFields();
			return new ArticleDetailResponse(this);
		}
	}
}
