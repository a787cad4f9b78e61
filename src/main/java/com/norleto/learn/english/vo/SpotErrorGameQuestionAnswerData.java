/*
 * Fixes a question, coin count, option list and answer when constructed, with no setters
 * afterward. The list reference is stored as passed, so later changes to the caller's list show
 * through getOptionList.
 */
package com.norleto.learn.english.vo;

import com.norleto.learn.english.vo.pojo.screenstype.components.Option;

import java.util.List;

public class SpotErrorGameQuestionAnswerData {
    private String question;
    private int coinEarned;
    private List<Option> optionList;
    private String answer;

    public SpotErrorGameQuestionAnswerData(String question, int coinEarned, List<Option> optionList, String answer) {
        this.question = question;
        this.coinEarned = coinEarned;
        this.optionList = optionList;
        this.answer = answer;
    }

    public String getQuestion() {
        return question;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    public String getAnswer() {
        return answer;
    }
}
