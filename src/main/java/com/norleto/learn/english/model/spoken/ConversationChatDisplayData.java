/*
 * Pairs one Conversation, fixed at construction, with the text spoken for it. That text starts
 * empty and can be replaced through the setter.
 */
package com.norleto.learn.english.model.spoken;

import com.norleto.learn.english.vo.pojo.conversationpractice.Conversation;

public class ConversationChatDisplayData {
    private Conversation conversation;
    /**
     * Starts as an empty string rather than null, so a reader gets text before anything has been
     * spoken.
     */
    private String spokenMessage = "";

    public ConversationChatDisplayData(Conversation c) {
        this.conversation = c;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public String getSpokenMessage() {
        return spokenMessage;
    }

    public void setSpokenMessage(String spokenMessage) {
        this.spokenMessage = spokenMessage;
    }
}
