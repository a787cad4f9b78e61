/*
 * Screen data for a multiple-choice question: the question text and its options as a List<Option>,
 * which can mix any Option implementations. Unknown JSON keys are skipped.
 */
package com.norleto.learn.english.vo.pojo.screenstype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;
import com.norleto.learn.english.vo.pojo.screenstype.components.Option;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MultipleChoiceScreen implements ScreenDetails {
    /**
     * Always MULTIPLE_CHOICE: only this initializer assigns it, and a screenType key in input
     * reaches the empty setter and changes nothing.
     */
    private ScreenType screenType = ScreenType.MULTIPLE_CHOICE;
    private String question;
    private List<Option> options;

    // The screen type is fixed for this class.
    public void setScreenType(ScreenType screenType) {
    }

    public ScreenType getScreenType() {
        return this.screenType;
    }

    public String getQuestion() {
        return this.question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<Option> getOptions() {
        return this.options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }
}
