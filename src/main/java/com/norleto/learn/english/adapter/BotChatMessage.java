/*
 * Holds one chat bot message as a content string, a flag marking it as the user's own and a flag
 * marking it as an image; all three can be changed after construction through setters.
 */
package com.norleto.learn.english.adapter;

public class BotChatMessage {
    private boolean isMine;
    private String content;
    private boolean isImage;

    public BotChatMessage(String content, boolean isMine, boolean isImage) {
        this.content = content;
        this.isMine = isMine;
        this.isImage = isImage;
    }

    public String getContent() {
        return content;
    }

    public boolean isImage() {
        return isImage;
    }

    public boolean isMine() {
        return isMine;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsImage(boolean isImage) {
        this.isImage = isImage;
    }

    public void setIsMine(boolean isMine) {
        this.isMine = isMine;
    }
}
