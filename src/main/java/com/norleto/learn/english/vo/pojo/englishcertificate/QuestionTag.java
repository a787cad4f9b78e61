/*
 * Wraps a single questionTag string as a mutable bean.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate;

public class QuestionTag {

    private String questionTag;

    public String getQuestionTag() {
        return questionTag;
    }

    public void setQuestionTag(String questionTag) {
        this.questionTag = questionTag;
    }
}
