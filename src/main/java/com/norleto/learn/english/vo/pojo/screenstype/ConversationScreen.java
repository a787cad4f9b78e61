/*
 * Screen data for a conversation: a list of Conversation items, with unknown JSON keys skipped.
 */
package com.norleto.learn.english.vo.pojo.screenstype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.components.Conversation;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConversationScreen implements ScreenDetails {
    /**
     * Always CONVERSATION: this initializer is the only assignment, and the empty setter lets
     * input carry a screenType key without changing it.
     */
    private ScreenType screenType = ScreenType.CONVERSATION;
    /**
     * Null until set; an absent key leaves it null, not empty.
     */
    private List<Conversation> conversations;

    // The screen type is fixed for this class.
    public void setScreenType(ScreenType screenType) {
    }

    public ScreenType getScreenType() {
        return this.screenType;
    }

    public List<Conversation> getConversations() {
        return this.conversations;
    }

    public void setConversations(List<Conversation> conversations) {
        this.conversations = conversations;
    }
}
