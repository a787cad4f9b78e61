/*
 * Holds an answer as a single string together with its AnswerType tag.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.answer;

public class SimpleStringAnswer implements AnswerDetails {
    private String answerText;
    /**
     * No default is set, so this is null until the setter or Jackson fills it.
     */
    private AnswerType answerType;

    public String getAnswerText() {
        return answerText;
    }

    @Override
    public AnswerType getAnswerType() {
        return answerType;
    }

    public void setAnswerText(String answerText) {
        this.answerText = answerText;
    }

    public void setAnswerType(AnswerType answerType) {
        this.answerType = answerType;
    }
}
