/*
 * Parses byte arrays into Wire messages through one Wire instance created once and shared by every
 * call; malformed bytes surface as IOException.
 */
package com.bratalix.sdk.utils;

import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;

public class SerializeUtils {

    private static final Wire WIRE = new Wire();

    public static <M extends Message> M parseFrom(byte[] bytes, Class<M> messageClass) throws IOException {
        return WIRE.parseFrom(bytes, messageClass);
    }
}
