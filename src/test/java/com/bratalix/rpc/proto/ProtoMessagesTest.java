/*
 * Checks Wire-generated protocol messages in two ways: a RegisterResponse builder left without its
 * token fails at build(), and fully filled RegisterResponse and Feed messages, with Chinese text,
 * an enum and repeated fields, decode from their own bytes into equal objects.
 */
package com.bratalix.rpc.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.squareup.wire.Wire;

import java.util.Arrays;

import org.junit.Test;

public class ProtoMessagesTest {

    @Test
    public void builderRefusesMissingRequiredField() {
        try {
            // Only user is set, so build() has to throw IllegalStateException whose message names
            // token; reaching the fail call means nothing was thrown.
            new RegisterResponse.Builder().user(new User.Builder().userId(1L).build()).build();
            fail("token is required");
        } catch (IllegalStateException expected) {
            assertEquals(true, expected.getMessage().contains("token"));
        }
    }

    @Test
    public void completeMessagesRoundTrip() throws Exception {
        RegisterResponse response = new RegisterResponse.Builder()
                .user(new User.Builder().userId(7L).nickname("王老师").type(2).build())
                .token("abc")
                .userProfiles(Arrays.asList(new UserProfile.Builder().option("splash_image").value("[]").build()))
                .build();
        // Wire messages compare field by field, so equality after toByteArray and parseFrom shows
        // every set field, the Chinese nickname included, survived encoding.
        assertEquals(response, new Wire().parseFrom(response.toByteArray(), RegisterResponse.class));

        Feed feed = new Feed.Builder().id(3L).createOn(1000L).userId(7L).userNickName("王老师")
                .userAvatarUrl("a.png").content("今天春游").userType(UserType.CHILD)
                .attaches(Arrays.asList(new Attach.Builder().build(), new Attach.Builder().build())).build();
        Feed decoded = new Wire().parseFrom(feed.toByteArray(), Feed.class);
        assertEquals(feed, decoded);
        // Checked apart from equals so the enum read back from its number and both empty Attach
        // entries are seen directly.
        assertEquals(UserType.CHILD, decoded.userType);
        assertEquals(2, decoded.attaches.size());
    }
}
