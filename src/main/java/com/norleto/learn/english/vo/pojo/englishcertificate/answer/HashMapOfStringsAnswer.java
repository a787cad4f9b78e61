/*
 * Holds an answer as a HashMap that pairs each string key with one string value.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.answer;

import java.util.HashMap;

public class HashMapOfStringsAnswer implements AnswerDetails {

    private HashMap<String, String> answerTextMap;
    /**
     * Has no initializer, so it stays null until setAnswerType runs.
     */
    private AnswerType answerType;

    public void setAnswerType(AnswerType answerType) {
        this.answerType = AnswerType.SIMPLE_TEXT;
    }

    public HashMap<String, String> getAnswerTextMap() {
        return answerTextMap;
    }

    @Override
    public AnswerType getAnswerType() {
        return answerType;
    }

    public void setAnswerTextMap(HashMap<String, String> answerTextMap) {
        this.answerTextMap = answerTextMap;
    }
}
