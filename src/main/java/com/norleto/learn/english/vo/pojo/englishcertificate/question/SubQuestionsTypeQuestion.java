/*
 * Wraps a header and a list of child questions, each child deserialized by its own questionType;
 * it is the SUBQUESTIONS_TYPE subtype and has the same shape as the spot-the-mistake group.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class SubQuestionsTypeQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    /**
     * Stays null if the JSON omits it; an empty list gives a header with no children.
     */
    private List<QuestionDetails> subQuestions;
    private QuestionType questionType = QuestionType.SUBQUESTIONS_TYPE;

    public SubQuestionsTypeQuestion() {
    }

    public QuestionHeader getQuestionHeader() {
        return questionHeader;
    }

    @Override
    public QuestionType getQuestionType() {
        return questionType;
    }

    public List<QuestionDetails> getSubQuestions() {
        return subQuestions;
    }

    public void setQuestionHeader(QuestionHeader questionHeader) {
        this.questionHeader = questionHeader;
    }

    public void setQuestionType(QuestionType questionType) {
        this.questionType = questionType;
    }

    public void setSubQuestions(List<QuestionDetails> subQuestions) {
        this.subQuestions = subQuestions;
    }
}
