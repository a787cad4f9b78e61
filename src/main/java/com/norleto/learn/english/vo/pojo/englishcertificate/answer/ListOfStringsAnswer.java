/*
 * Holds an answer as an ordered list of strings. JSON keys with no matching property are ignored
 * instead of causing a failure.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.answer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ListOfStringsAnswer implements AnswerDetails {
    private List<String> answerTextList;
    /**
     * Jackson fills this from the visible answerType discriminator when reading. Otherwise it is
     * null until setAnswerType is called.
     */
    private AnswerType answerType;

    public List<String> getAnswerTextList() {
        return answerTextList;
    }

    @Override
    public AnswerType getAnswerType() {
        return answerType;
    }

    public void setAnswerTextList(List<String> answerTextList) {
        this.answerTextList = answerTextList;
    }

    public void setAnswerType(AnswerType answerType) {
        this.answerType = answerType;
    }
}
