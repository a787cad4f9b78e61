/*
 * Bean for a question header carrying an audio link, an image link and an info string, with its
 * type preset to AUDIO_HEADER. Unlike the image and text headers, its type setter keeps the value
 * it receives.
 */
package com.norleto.learn.english.vo.pojo.englishcertificate.questionheader;

public class AudioHeader implements QuestionHeader {
    private String info;
    private QuestionHeaderType questionHeaderType = QuestionHeaderType.AUDIO_HEADER;
    private String audioUrl;
    private String imgUrl;

    public String getAudioUrl() {
        return this.audioUrl;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public String getInfo() {
        return this.info;
    }

    public QuestionHeaderType getQuestionHeaderType() {
        return this.questionHeaderType;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    /**
     * Stores whatever type it is given. Jackson passes the questionHeaderType property here
     * because QuestionHeader marks it visible.
     */
    public void setQuestionHeaderType(QuestionHeaderType questionHeaderType) {
        this.questionHeaderType = questionHeaderType;
    }
}
