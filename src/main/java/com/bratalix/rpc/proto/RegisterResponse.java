/*
 * Wire protobuf response holding two nested User messages (user and child), a REQUIRED token
 * string and a repeated list of UserProfile. Builder.build() checks only the token before
 * construction, so user and child may be null. equals and hashCode cover all four fields, and
 * nested messages are compared and hashed through their own equals and hashCode.
 */
package com.bratalix.rpc.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class RegisterResponse extends Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_TOKEN = "";
    public static final List<UserProfile> DEFAULT_USERPROFILES = Collections.emptyList();

    /**
     * No Datatype is given because this is a nested message field; child below has the same form
     * under tag 2.
     */
    @ProtoField(tag = 1)
    public final User user;

    @ProtoField(tag = 2)
    public final User child;

    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String token;

    @ProtoField(tag = 4, label = Message.Label.REPEATED, messageType = UserProfile.class)
    public final List<UserProfile> userProfiles;

    public RegisterResponse(User user, User child, String token, List<UserProfile> userProfiles) {
        this.user = user;
        this.child = child;
        this.token = token;
        // Only the list goes through immutableCopyOf. user, child and token are stored as passed,
        // with no required-field check on this path.
        this.userProfiles = immutableCopyOf(userProfiles);
    }

    private RegisterResponse(Builder builder) {
        this(builder.user, builder.child, builder.token, builder.userProfiles);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RegisterResponse)) return false;
        RegisterResponse o = (RegisterResponse) other;
        return equals(user, o.user)
                && equals(child, o.child)
                && equals(token, o.token)
                && equals(userProfiles, o.userProfiles);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null user or child adds 0 and a null list adds 1. Example: user and child null,
            // token "a", list null gives 0, then 0*37+0=0, then 0*37+97=97, then 97*37+1=3590.
            result = user != null ? user.hashCode() : 0;
            result = result * 37 + (child != null ? child.hashCode() : 0);
            result = result * 37 + (token != null ? token.hashCode() : 0);
            result = result * 37 + (userProfiles != null ? userProfiles.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<RegisterResponse> {

        public User user;
        public User child;
        public String token;
        public List<UserProfile> userProfiles;

        public Builder() {
        }

        public Builder(RegisterResponse message) {
            super(message);
            // A null message leaves an empty builder, which build() rejects because token is
            // REQUIRED.
            if (message == null) return;
            // user and child are assigned by reference from the source message, while userProfiles
            // goes through copyOf.
            this.user = message.user;
            this.child = message.child;
            this.token = message.token;
            this.userProfiles = RegisterResponse.copyOf(message.userProfiles);
        }

        public Builder user(User user) {
            this.user = user;
            return this;
        }

        public Builder child(User child) {
            this.child = child;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder userProfiles(List<UserProfile> userProfiles) {
            // checkForNulls runs on the profile list before it is stored.
            this.userProfiles = checkForNulls(userProfiles);
            return this;
        }

        @Override
        public RegisterResponse build() {
            // Only token is REQUIRED, so this fails on a missing token but accepts a missing user,
            // child or profile list.
            checkRequiredFields();
            return new RegisterResponse(this);
        }
    }
}
