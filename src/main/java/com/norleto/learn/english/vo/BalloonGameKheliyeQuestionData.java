/*
 * Mutable holder for one question: an id, its text and the coins it is worth, all set by the
 * constructor and replaceable through setters.
 */
package com.norleto.learn.english.vo;

/**
 * This class will use as Pojo fro balloon Game
 *
 */
public class BalloonGameKheliyeQuestionData {

    /**
     * Boxed Long, so the id may be null and getqId can return null.
     */
    private Long qId;
    private String qText;
    private int coinEarn;

    public BalloonGameKheliyeQuestionData(Long qId,String qText,int coinEarn){

         this.qId = qId;
            this.qText = qText;
            this.coinEarn = coinEarn;
    }

    public int getCoinEarn() {
        return coinEarn;
    }

    public Long getqId() {
        return qId;
    }

    public String getqText() {
        return qText;
    }

    public void setCoinEarn(int coinEarn) {
        this.coinEarn = coinEarn;
    }

    public void setqId(Long qId) {
        this.qId = qId;
    }

    public void setqText(String qText) {
        this.qText = qText;
    }
}
