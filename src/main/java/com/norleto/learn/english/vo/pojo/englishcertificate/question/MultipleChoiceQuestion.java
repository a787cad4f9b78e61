/*
 * Holds a multiple-choice question as a header and a list of options; it is the MULTIPLE_CHOICE
 * subtype Jackson picks from the questionType property.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.option.Option;
import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class MultipleChoiceQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    private List<Option> options;
    /**
     * Left null by the empty constructor; only a call to setQuestionType gives it a value.
     */
    private QuestionType questionType;

    public MultipleChoiceQuestion () {

    }

    /**
     * Discards the parameter and always sets MULTIPLE_CHOICE, so the stored type cannot differ
     * from this class's subtype name.
     */
    public void setQuestionType(QuestionType questionType) {
        this.questionType = QuestionType.MULTIPLE_CHOICE;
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
