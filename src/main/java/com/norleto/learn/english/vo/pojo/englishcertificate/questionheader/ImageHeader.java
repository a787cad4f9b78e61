/*
 * Bean for a question header made of an image link and an info string. Its type always reads
 * IMAGE_HEADER because the type setter ignores its argument.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.questionheader;

public class ImageHeader implements QuestionHeader {
    private String info;
    /**
     * Set here and never reassigned, so it stays IMAGE_HEADER whatever type value the JSON
     * carries.
     */
    private QuestionHeaderType questionHeaderType = QuestionHeaderType.IMAGE_HEADER;
    private String imgUrl;

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getInfo() {
        return this.info;
    }

    public QuestionHeaderType getQuestionHeaderType() {
        return this.questionHeaderType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    // The header type is fixed for this class.
    public void setQuestionHeaderType(QuestionHeaderType questionHeaderType) {
    }
}
