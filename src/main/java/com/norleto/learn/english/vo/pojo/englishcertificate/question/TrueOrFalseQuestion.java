/*
 * Represents a true-or-false question holding just a header; no answer or options field exists
 * here.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

/**
 * Unknown JSON properties are skipped on reading, and null fields are left out when this object is
 * written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TrueOrFalseQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    private QuestionType questionType;

    public TrueOrFalseQuestion() {
    }

    /**
     * Always stores TRUE_OR_FALSE regardless of the argument; before any call the field is null.
     */
    public void setQuestionType(QuestionType questionType) {
        this.questionType = QuestionType.TRUE_OR_FALSE;
    }

    public QuestionHeader getQuestionHeader() {
        return questionHeader;
    }

    @Override
    public QuestionType getQuestionType() {
        return questionType;
    }

    public void setQuestionHeader(QuestionHeader questionHeader) {
        this.questionHeader = questionHeader;
    }
}
