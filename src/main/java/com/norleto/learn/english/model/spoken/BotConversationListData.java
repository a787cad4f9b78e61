/*
 * Immutable id and title pair for one bot conversation, both set once in the constructor.
 */
package com.norleto.learn.english.model.spoken;

public class BotConversationListData {
    private final String id;
    private final String title;

    public BotConversationListData(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
