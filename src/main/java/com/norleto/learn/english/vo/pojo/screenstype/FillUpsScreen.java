package com.norleto.learn.english.vo.pojo.screenstype;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.vo.pojo.ScreenDetails;
import com.norleto.learn.english.vo.pojo.ScreenType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FillUpsScreen implements ScreenDetails {
    private ScreenType screenType = ScreenType.FILL_UPS;
    // The sentence with a blank, and the word that fills it.
    private String question;
    private String answer;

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

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
