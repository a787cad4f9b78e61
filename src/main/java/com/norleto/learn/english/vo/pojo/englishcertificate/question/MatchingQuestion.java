/*
 * Represents a match-the-columns question: a header plus two separate option lists, one per
 * column, deserialized as the MATCH_THE_COLUMNS subtype. Nothing in the class links an entry of
 * one list to an entry of the other.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.question;

import com.norleto.learn.english.vo.pojo.englishcertificate.option.Option;
import com.norleto.learn.english.vo.pojo.englishcertificate.questionheader.QuestionHeader;

import java.util.List;

public class MatchingQuestion implements QuestionDetails {

    private QuestionHeader questionHeader;
    /**
     * Options of the first column; nothing here checks that it has the same size as columns2, and
     * either list may be null if not set.
     */
    private List<Option> columns1;
    private List<Option> columns2;
    /**
     * Preset so a new instance already reports MATCH_THE_COLUMNS; setQuestionType replaces it with
     * the value as given.
     */
    private QuestionType questionType = QuestionType.MATCH_THE_COLUMNS;

    public MatchingQuestion() {
    }

    public List<Option> getColumns1() {
        return columns1;
    }

    public List<Option> getColumns2() {
        return columns2;
    }

    public QuestionHeader getQuestionHeader() {
        return questionHeader;
    }

    @Override
    public QuestionType getQuestionType() {
        return questionType;
    }

    public void setColumns1(List<Option> columns1) {
        this.columns1 = columns1;
    }

    public void setColumns2(List<Option> columns2) {
        this.columns2 = columns2;
    }

    public void setQuestionHeader(QuestionHeader questionHeader) {
        this.questionHeader = questionHeader;
    }

    public void setQuestionType(QuestionType questionType) {
        this.questionType = questionType;
    }
}
