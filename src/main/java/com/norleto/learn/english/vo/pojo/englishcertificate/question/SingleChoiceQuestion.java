/*
 * Carries a single-choice question as a header and its options, deserialized as the SINGLE_CHOICE
 * subtype through the questionType property.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.option.Option;
import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class SingleChoiceQuestion implements QuestionDetails  {

    private QuestionHeader questionHeader;
    private List<Option> options;
    /**
     * Stays null after the empty constructor until setQuestionType is called.
     */
    private QuestionType questionType;

    public SingleChoiceQuestion () {

    }

    /**
     * Always stores SINGLE_CHOICE whatever is passed, so a JSON questionType value reaching this
     * setter cannot change the kind.
     */
    public void setQuestionType(QuestionType questionType) {
        this.questionType = QuestionType.SINGLE_CHOICE;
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
