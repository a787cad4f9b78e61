/*
 * Holds an answer as a HashMap from string keys to lists of strings, one of the AnswerDetails
 * shapes.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.answer;

import java.util.HashMap;
import java.util.List;

public class HashMapListOfStringsAnswer implements AnswerDetails {

    private HashMap<String, List<String>> answerTextMapOfList;
    /**
     * Has no initializer, so it stays null until setAnswerType runs.
     */
    private AnswerType answerType;

    public void setAnswerType(AnswerType answerType) {
        this.answerType = AnswerType.SIMPLE_TEXT;
    }

    public HashMap<String, List<String>> getAnswerTextMapOfList() {
        return answerTextMapOfList;
    }

    @Override
    public AnswerType getAnswerType() {
        return answerType;
    }

    public void setAnswerTextMapOfList(HashMap<String, List<String>> answerTextMapOfList) {
        this.answerTextMapOfList = answerTextMapOfList;
    }
}
