/*
 * Plain holder for one feedback message: its id, text, date, the side flag used by
 * FeedbackAdapter, and an answer array.
 */
package com.norleto.learn.english.adapter;

/**
 * One feedback message of the user, with the answers the server sent to it.
 */
public class FeedbackChatMessage {
    private String id;
    private String message;
    private String date;
    /**
     * Set through setMe, which FeedbackAdapter.add calls when the message is added.
     */
    private boolean isMe;
    private String[] answer;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The date has no getter, so nothing here reads it back.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public boolean getIsme() {
        return isMe;
    }

    public void setMe(boolean isMe) {
        this.isMe = isMe;
    }

    public String[] getAnswer() {
        return answer;
    }

    public void setAnswer(String[] answer) {
        this.answer = answer;
    }
}
