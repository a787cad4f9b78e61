/*
 * Carries a vocabulary question as a header and options, chosen by Jackson for the VOCABULARY type
 * name; it matches AudioVocabularyQuestion in shape but starts without a type value.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.option.Option;
import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class VocabularyQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    /**
     * The getter hands back the same list reference the setter stored, so changes through either
     * side are shared.
     */
    private List<Option> options;
    private QuestionType questionType;

    public VocabularyQuestion() {

    }

    /**
     * Sets VOCABULARY no matter what is passed; before this runs, getQuestionType returns null.
     */
    public void setQuestionType(QuestionType questionType) {
        this.questionType = QuestionType.VOCABULARY;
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
