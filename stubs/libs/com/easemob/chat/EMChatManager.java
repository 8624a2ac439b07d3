/*
 * Stand-in for the instant-messaging client's chat manager, which no registry serves: an
 * in-memory chat store. sendMessage files the message under its receiver's conversation, keeps it
 * in the sent list (what the chat server received, kept after the conversation is deleted) and
 * reports success at once.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    private static final EMChatManager INSTANCE = new EMChatManager();

    /** Every message sent, oldest first. */
    public final List<EMMessage> sent = new ArrayList<EMMessage>();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public void sendMessage(EMMessage message, EMCallBack callback) {
        getConversationByType(message.getTo(), EMConversation.EMConversationType.Chat).messages.add(message);
        sent.add(message);
        callback.onSuccess();
    }

    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        EMConversation conversation = conversations.get(username);
        if (conversation == null) {
            conversation = new EMConversation(username, type);
            conversations.put(username, conversation);
        }
        return conversation;
    }

    public boolean deleteConversation(String username, boolean isGroup, boolean deleteMessages) {
        EMConversation conversation = conversations.remove(username);
        if (conversation != null && deleteMessages) {
            conversation.messages.clear();
        }
        return conversation != null;
    }
}
