/*
 * One conversation practice entry read from JSON: an int id, a title and an array of Conversation
 * items. Unknown keys are skipped; id reads as 0 and the array as null when their keys are
 * missing.
 */
package com.norleto.learn.english.vo.pojo.conversationpractice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationDetail {
    private int id;
    private String title;
    private Conversation[] conversations;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Conversation[] getConversations() {
        return conversations;
    }

    public void setConversations(Conversation[] conversations) {
        this.conversations = conversations;
    }
}
