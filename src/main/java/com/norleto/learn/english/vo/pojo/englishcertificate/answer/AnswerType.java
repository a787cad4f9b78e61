/*
 * Lists the answer type values; SIMPLE_TEXT is the only one.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.answer;

public enum AnswerType {
    SIMPLE_TEXT
}
