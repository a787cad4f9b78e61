/*
 * Bean for a question header holding a text and an info string. Its type is fixed at TEXT_HEADER,
 * since the type setter discards what it receives.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.questionheader;

public class TextHeader implements QuestionHeader {
    private String info;
    /**
     * Never changed after construction, so serializing always writes TEXT_HEADER as the type
     * property, and that name maps back to this class on reading.
     */
    private QuestionHeaderType questionHeaderType = QuestionHeaderType.TEXT_HEADER;
    private String text;

    public String getInfo() {
        return this.info;
    }

    public QuestionHeaderType getQuestionHeaderType() {
        return this.questionHeaderType;
    }

    public String getText() {
        return this.text;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    // The header type is fixed for this class.
    public void setQuestionHeaderType(QuestionHeaderType questionHeaderType) {
    }

    public void setText(String text) {
        this.text = text;
    }
}
