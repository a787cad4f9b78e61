/*
 * Groups several questions under one shared header; the subQuestions list is typed as
 * QuestionDetails, so Jackson resolves each element through the same questionType lookup, and
 * groups may nest inside groups.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class SpotTheMistakeQuestionsGroup implements QuestionDetails {

    private QuestionHeader questionHeader;
    /**
     * Element types are not restricted here: any QuestionDetails kind, not only spot-the-mistake
     * items, fits this list.
     */
    private List<QuestionDetails> subQuestions;
    /**
     * Preset, so a new group already reports SPOT_THE_MISTAKE_GROUP.
     */
    private QuestionType questionType = QuestionType.SPOT_THE_MISTAKE_GROUP;

    public SpotTheMistakeQuestionsGroup() {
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
