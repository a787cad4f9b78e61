/*
 * Wraps a public list of ConversationDetail entries as one data holder.
 */
package com.norleto.learn.english.vo.pojo.conversationpractice;

import java.util.List;

public class ConversationData {
    public List<ConversationDetail> conversationData;
}
