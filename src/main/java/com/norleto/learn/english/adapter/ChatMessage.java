package com.norleto.learn.english.adapter;

/**
 * One line of a lesson conversation; isMe puts it on the user's side.
 */
public class ChatMessage {
    private int id;
    private boolean isMe;
    private String message;

    public void setId(int id) {
        this.id = id;
    }

    public boolean getIsme() {
        return isMe;
    }

    public void setMe(boolean isMe) {
        this.isMe = isMe;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
