/*
 * Stand-in for the instant-messaging client's message, which no registry serves: a text body,
 * string attributes and the receiver.
 */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT
    }

    private final Type type;
    /**
     * Attributes are stored, but this stub has no getter for them, unlike the Easemob client's
     * getStringAttribute.
     */
    private final Map<String, String> attributes = new HashMap<String, String>();
    private TextMessageBody body;
    private String to;

    private EMMessage(Type type) {
        this.type = type;
    }

    public static EMMessage createSendMessage(Type type) {
        return new EMMessage(type);
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void addBody(TextMessageBody body) {
        this.body = body;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public void setReceipt(String username) {
        to = username;
    }

    public String getTo() {
        return to;
    }
}
