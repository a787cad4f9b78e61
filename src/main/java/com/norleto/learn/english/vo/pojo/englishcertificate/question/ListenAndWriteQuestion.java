/*
 * Models a listen-and-write question with only a header and no options list; Jackson builds it
 * when questionType is LISTEN_AND_WRITE.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

public class ListenAndWriteQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    /**
     * Preset to LISTEN_AND_WRITE; unlike several sibling classes, the setter below stores whatever
     * value it receives.
     */
    private QuestionType questionType = QuestionType.LISTEN_AND_WRITE;

    public ListenAndWriteQuestion() {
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

    public void setQuestionType(QuestionType questionType) {
        this.questionType = questionType;
    }
}
