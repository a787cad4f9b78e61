/*
 * Describes one promotional message: its id, text, language id and an optional image resource id,
 * with a flag saying whether it is text only. It is Serializable, so it can be written with Java
 * serialization.
 */
package com.norleto.learn.english.model.Paywall;

import java.io.Serializable;

public class PaywallPromoMessage implements Serializable {

    private int imageResId;
    private String messageId;
    private String message;
    private int langId;
    /**
     * Boxed, so the full constructor or the setter can store null here.
     */
    private Boolean textOnly;

    /**
     * Defaults to text only; imageResId and langId stay 0 and both strings stay null.
     */
    public PaywallPromoMessage(){
        textOnly = true;
    }

    public PaywallPromoMessage(String messageId, String message, Boolean textOnly, int imageResId,int langId) {
        this.imageResId = imageResId;
        this.messageId = messageId;
        this.message = message;
        this.textOnly = textOnly;
        this.langId = langId;
    }

    public int getImageResId() {
        return imageResId;
    }

    public int getLangId() {
        return langId;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageId() {
        return messageId;
    }

    public Boolean getTextOnly() {
        return textOnly;
    }

    public void setImageResId(int imageId) {
        this.imageResId = imageId;
    }

    public void setLangId(int langId) {
        this.langId = langId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setTextOnly(Boolean textOnly) {
        this.textOnly = textOnly;
    }
}
