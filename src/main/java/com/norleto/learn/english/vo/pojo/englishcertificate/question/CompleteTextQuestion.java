/*
 * Carries a complete-the-text question, a header and its options, bound from JSON as the
 * COMPLETE_TEXT subtype of QuestionDetails.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.option.Option;
import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class CompleteTextQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    private List<Option> options;
    /**
     * Null until setQuestionType runs; during Jackson reading the visible questionType property
     * reaches that setter.
     */
    private QuestionType questionType;

    public CompleteTextQuestion() {

    }

    /**
     * Ignores its argument and always stores COMPLETE_TEXT, so any value passed, null included,
     * gives the same type.
     */
    public void setQuestionType(QuestionType questionType) {
        this.questionType = QuestionType.COMPLETE_TEXT;
    }

    public List<Option> getOptions() {
        return options;
    }

    public QuestionHeader getQuestionHeader() {
        return questionHeader;
    }

    @Override
    public QuestionType getQuestionType() {
        return questionType;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setQuestionHeader(QuestionHeader questionHeader) {
        this.questionHeader = questionHeader;
    }
}
