/*
 * Screen data for the first word game type: a question, a description, the answer and an
 * orderedString, all plain strings bound by name from JSON, with unknown keys skipped.
 */
package com.norleto.learn.english.vo.pojo.screenstype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScrabbleGameType1 implements ScreenDetails {
    /**
     * Always WORD_GAME_TYPE_1, because only this initializer assigns it; the empty setter absorbs
     * any screenType from input.
     */
    private ScreenType screenType = ScreenType.WORD_GAME_TYPE_1;
    private String question;
    private String description;
    private String answer;
    /**
     * Kept apart from answer; nothing in this class checks that the two strings agree.
     */
    private String orderedString;

    // The screen type is fixed for this class.
    public void setScreenType(ScreenType screenType) {
    }

    public ScreenType getScreenType() {
        return this.screenType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getOrderedString() {
        return orderedString;
    }

    public void setOrderedString(String orderedString) {
        this.orderedString = orderedString;
    }
}
