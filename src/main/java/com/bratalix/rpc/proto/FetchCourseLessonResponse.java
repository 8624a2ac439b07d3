/*
 * Wire protobuf message with a single repeated field, the list of CourseLesson entries, plus a
 * Builder that sets that list and builds the message.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class FetchCourseLessonResponse extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<CourseLesson> DEFAULT_LESSONS = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = CourseLesson.class)
    public final List<CourseLesson> lessons;

    /**
     * Stores the list through immutableCopyOf. The message has no REQUIRED field, so build() below
     * skips checkRequiredFields.
     */
    public FetchCourseLessonResponse(List<CourseLesson> lessons) {
        this.lessons = immutableCopyOf(lessons);
    }

    private FetchCourseLessonResponse(Builder builder) {
        this(builder.lessons);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FetchCourseLessonResponse)) return false;
        return equals(lessons, ((FetchCourseLessonResponse) other).lessons);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Returns the cached value when it is non-zero; otherwise it computes and stores the hash
        // in one expression. A null list hashes to 1, and so does an empty list under the List
        // hashCode contract.
        return result != 0 ? result : (hashCode = lessons != null ? lessons.hashCode() : 1);
    }

    public static final class Builder extends Message.Builder<FetchCourseLessonResponse> {

        public List<CourseLesson> lessons;

        public Builder() {
        }

        public Builder(FetchCourseLessonResponse message) {
            super(message);
            if (message == null) return;
            // The list is taken through copyOf rather than assigned from the source message.
            this.lessons = FetchCourseLessonResponse.copyOf(message.lessons);
        }

        public Builder lessons(List<CourseLesson> lessons) {
            // checkForNulls runs on the list before it replaces any earlier value.
            this.lessons = checkForNulls(lessons);
            return this;
        }

        @Override
        public FetchCourseLessonResponse build() {
            return new FetchCourseLessonResponse(this);
        }
    }
}
