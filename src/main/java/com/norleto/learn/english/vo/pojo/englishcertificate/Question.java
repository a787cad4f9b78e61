/*
 * Models one certificate question: its id, a QuestionDetails object, a level string, a list of tag
 * strings, two double scores and an AnswerDetails answer. It is a mutable bean with a polymorphic
 * answer field. When read through Jackson, the concrete AnswerDetails class is chosen from the
 * answer's answerType property.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate;

import com.norleto.learn.english.vo.pojo.englishcertificate.answer.AnswerDetails;
import com.norleto.learn.english.vo.pojo.englishcertificate.question.QuestionDetails;

import java.util.List;

public class Question {

    private String questionId;

    private QuestionDetails details;

    /**
     * These are primitive doubles, so posScore and negScore read 0.0 when never set, not null.
     */
    private double posScore;

    private double negScore;

    private String level;

    private List<String> questionTags;

    /**
     * Declared as the interface type, so callers must cast to the concrete answer class to reach
     * its text.
     */
    private AnswerDetails answer;

    public AnswerDetails getAnswer() {
        return answer;
    }

    public QuestionDetails getDetails() {
        return details;
    }

    public String getLevel() {
        return level;
    }

    public double getNegScore() {
        return negScore;
    }

    public double getPosScore() {
        return posScore;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<String> getQuestionTags() {
        return questionTags;
    }

    public void setAnswer(AnswerDetails answer) {
        this.answer = answer;
    }

    public void setDetails(QuestionDetails details) {
        this.details = details;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setNegScore(double negScore) {
        this.negScore = negScore;
    }

    public void setPosScore(double posScore) {
        this.posScore = posScore;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionTags(List<String> questionTags) {
        this.questionTags = questionTags;
    }
}
