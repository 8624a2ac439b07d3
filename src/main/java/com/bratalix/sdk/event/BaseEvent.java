/*
 * Holds the message each event subclass passes to it, read back through getMsg.
 */
package com.bratalix.sdk.event;

public class BaseEvent {

    private final String message;

    public BaseEvent(String message) {
        this.message = message;
    }

    public String getMsg() {
        return message;
    }
}
