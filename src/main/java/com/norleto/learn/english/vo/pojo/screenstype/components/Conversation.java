/*
 * Holds two strings, a character name and that character's statement, which the setters store and
 * the getters return unchanged. Neither value is checked, so either may be null.
 */
package com.norleto.learn.english.vo.pojo.screenstype.components;

public class Conversation {
    private String characterName;
    private String characterStatement;

    public String getCharacterName() {
        return this.characterName;
    }

    public String getCharacterStatement() {
        return this.characterStatement;
    }

    public void setCharacterName(String characterName) {
        this.characterName = characterName;
    }

    public void setCharacterStatement(String characterStatement) {
        this.characterStatement = characterStatement;
    }
}
