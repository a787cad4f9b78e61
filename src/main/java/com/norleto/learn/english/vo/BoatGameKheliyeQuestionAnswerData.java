/*
 * Mutable holder pairing a question string with a coin count and a list of Option answers;
 * getQuetion and setQuetion read and write the question field.
 */
package com.norleto.learn.english.vo;

import com.norleto.learn.english.vo.pojo.screenstype.components.Option;

import java.util.List;

/**
 * This class will use as Pojo for Boat Game Kheliye
 *
 */
public class BoatGameKheliyeQuestionAnswerData {
    private String question;
    private int coinEarned;
    private List<Option> optionList;

    /**
     * The given list is stored as is, not copied, so later changes to the caller's list show
     * through getOptionList.
     */
    public BoatGameKheliyeQuestionAnswerData(String Question,int coinEarn,List<Option> optionsList){
        this.question = Question;
        this.coinEarned = coinEarn;
        this.optionList = optionsList;
    }

    public int getCoinEarned() {
        return coinEarned;
    }

    public List<Option> getOptionList() {
        return optionList;
    }

    public String getQuetion() {
        return question;
    }

    public void setCoinEarned(int coinEarned) {
        this.coinEarned = coinEarned;
    }

    public void setOptionList(List<Option> optionList) {
        this.optionList = optionList;
    }

    public void setQuetion(String quetion) {
        this.question = quetion;
    }
}
