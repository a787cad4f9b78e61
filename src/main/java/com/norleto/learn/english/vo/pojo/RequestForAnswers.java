/*
 * Two public string fields, questionId and type, that are read and written directly without
 * accessors.
 */
package com.norleto.learn.english.vo.pojo;

public class RequestForAnswers {
    public String questionId;
    public String type;
}
