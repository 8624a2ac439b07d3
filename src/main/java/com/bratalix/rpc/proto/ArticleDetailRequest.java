/*
 * Wire protobuf request with one required int64 field, articleId; Builder.build checks that it is
 * set before constructing the message.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import static com.squareup.wire.Message.Datatype.INT64;
import static com.squareup.wire.Message.Label.REQUIRED;

public final class ArticleDetailRequest extends Message {

	public static final Long DEFAULT_ARTICLEID = 0l;
	private static final long serialVersionUID = 0l;

	/**
	 * Tag 1 and INT64 fix the wire encoding of this field, so they must match the peer's
	 * definition.
	 */
	@ProtoField(tag = 1, type = INT64, label = REQUIRED)
	public final Long articleId;

	public ArticleDetailRequest(Long articleId) {
		this.articleId = articleId;
	}

	private ArticleDetailRequest(Builder builder) {
		this(builder.articleId);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof ArticleDetailRequest))
			return false;
		ArticleDetailRequest o = (ArticleDetailRequest) other;
		return equals(articleId, o.articleId);
	}

	@Override
	public int hashCode() {
		// The hash is just articleId's hash, cached: articleId 7 hashes to 7, while 0 or null give
		// 0, which is never cached and so is recomputed on each call.
		int result = hashCode;
		if (result == 0) {
			result = articleId != null ? articleId.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ArticleDetailRequest> {

		public Long articleId;

		public Builder() {
		}

		public Builder(ArticleDetailRequest message) {
			super(message);
			if (message == null)
				return;
			this.articleId = message.articleId;
		}

		public Builder articleId(Long articleId) {
			this.articleId = articleId;
			return this;
		}

		@Override
		public ArticleDetailRequest build() {
			checkRequiredFields();
			return new ArticleDetailRequest(this);
		}
	}
}
