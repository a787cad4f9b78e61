/*
 * Holds one line of a practice conversation, read from JSON with unknown keys skipped. It stores
 * the speaking character's name, a statement and its Hindi counterpart, and the breakConversation
 * string. A gender is derived from the name on request rather than stored.
 */
package com.norleto.learn.english.vo.pojo.conversationpractice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Conversation {

    private String characterStatement;
    private String characterName;
    private String characterStatementHindi;
    private String breakConversation;

    /**
     * Checks the lowercased name for four substrings. "Grandmother" and "Girl 2" give "female",
     * while "Father" matches none and falls through to "male". characterName must be set first,
     * because a null name throws NullPointerException.
     */
    public String getCharacterGender() {

        if (characterName.toLowerCase().contains("mother") || characterName.toLowerCase().contains("female") || characterName.toLowerCase().contains("girl") || characterName.toLowerCase().contains("lady")) {
            return "female";
        }

        return "male";
    }

    public String getBreakConversation() {
        return breakConversation;
    }

    public String getCharacterName() {
        return characterName;
    }

    public String getCharacterStatement() {
        return characterStatement;
    }

    public String getCharacterStatementHindi() {
        return characterStatementHindi;
    }

    public void setBreakConversation(String breakConversation) {
        this.breakConversation = breakConversation;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public void setCharacterStatement(String characterStatement) {
        this.characterStatement = characterStatement;
    }

    public void setCharacterStatementHindi(String characterStatementHindi) {
        this.characterStatementHindi = characterStatementHindi;
    }
}
