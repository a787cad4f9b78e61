/*
 * Models one spot-the-mistake item, a header plus a list of options, bound as SPOT_THE_MISTAKE; as
 * a QuestionDetails it can also sit inside a group's subQuestions list.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.option.Option;
import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class SpotTheMistakeQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    private List<Option> options;
    /**
     * Null on a fresh instance; getQuestionType returns null until the setter below runs.
     */
    private QuestionType questionType;

    public SpotTheMistakeQuestion() {
    }

    /**
     * Ignores the argument and pins the value to SPOT_THE_MISTAKE.
     */
    public void setQuestionType(QuestionType questionType) {
        this.questionType = QuestionType.SPOT_THE_MISTAKE;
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
