/*
 * Describes one entry of a conversation list by an integer id, a title and two character strings.
 * It is a plain bean filled through either constructor or its setters.
 */
package com.norleto.learn.english.vo.pojo.conversationpractice;

public class ConversationListData{

    private int id;
    private String title;
    /**
     * The capitalized field names do not shape the bean property names. Those come from the
     * accessors, for example conversationCharacter1.
     */
    private String ConversationCharacter1;
    private String ConversationCharacter2;

    /**
     * Declaring the four-argument constructor removes Java's implicit default one. This explicit
     * no-argument constructor lets reflective mappers create an empty instance and fill it through
     * the setters.
     */
    public ConversationListData() {
    }

    public ConversationListData(int id, String title, String conversationCharacter1, String conversationCharacter2) {
        this.id = id;
        this.title = title;
        ConversationCharacter1 = conversationCharacter1;
        ConversationCharacter2 = conversationCharacter2;
    }

    public String getConversationCharacter1() {
        return ConversationCharacter1;
    }

    public String getConversationCharacter2() {
        return ConversationCharacter2;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setConversationCharacter1(String conversationCharacter1) {
        ConversationCharacter1 = conversationCharacter1;
    }

    public void setConversationCharacter2(String conversationCharacter2) {
        ConversationCharacter2 = conversationCharacter2;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
