/*
 * Stand-in for the instant-messaging client's text body, which no registry serves.
 */
package com.easemob.chat;

public class TextMessageBody {

    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
