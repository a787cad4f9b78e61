/*
 * Holds an unscramble-the-sentence question, a header and a list of options, mapped from JSON when
 * questionType is UNSCRAMBLE_SENTENCE.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.option.Option;
import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class UnscrambleSentenceQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    /**
     * Kept in the order given; nothing here sorts or shuffles the list.
     */
    private List<Option> options;
    private QuestionType questionType;

    public UnscrambleSentenceQuestion() {

    }

    /**
     * Overrides any argument with UNSCRAMBLE_SENTENCE, so the field is null only before the first
     * call.
     */
    public void setQuestionType(QuestionType questionType) {
        this.questionType = QuestionType.UNSCRAMBLE_SENTENCE;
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
