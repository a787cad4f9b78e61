/*
 * Data object passed over an event bus. Each constructor fills only its own group of public
 * fields, such as sync flags, game questions, lesson coins, progress, a status and response pair
 * or premium info, and every other field keeps its Java default of false, 0 or null.
 */
package com.norleto.learn.english.model;

import com.norleto.learn.english.vo.BoatGameKheliyeQuestionAnswerData;

import java.util.List;

public class CommonModelForEventBus {

    /**
     * The only private field; it is set just by the single-String constructor and read through
     * getEventCode.
     */
    private String eventCode;
    public boolean isPre;
    public boolean isSync;
    public boolean isOutSideGame;
    public int coin;
    public String lessonName;

    public String lessonType;

    public boolean isError;

    public List<BoatGameKheliyeQuestionAnswerData> bqad;
    public PremiumInfoDataModel premiumInfoDataModel;

    public int error;

    public int progress;

    public CommonModelForEventBus(boolean isOutSideGame, List<BoatGameKheliyeQuestionAnswerData> boatQuestionAnswers) {
        this.isOutSideGame=isOutSideGame;
        this.bqad = boatQuestionAnswers;
    }

    public CommonModelForEventBus() {
    }

    public CommonModelForEventBus(boolean isError) {
        this.isError = isError;
    }

    public CommonModelForEventBus(String status, String response) {
        this.status = status;
        this.response = response;
    }

    public  String status;
    public String response;

    public CommonModelForEventBus(boolean isOutSideGame, int progress) {
        this.isOutSideGame = isOutSideGame;
        this.progress = progress;
    }

    public CommonModelForEventBus(String lessonName, int coin, String lessonType,String lessonDescription) {
        this.lessonName = lessonName;
        this.coin = coin;
        this.lessonType = lessonType;
        this.lessonDescription = lessonDescription;
    }

    /**
     * The arguments come in the order isSync then isPre, the reverse of the order in which the
     * fields are assigned.
     */
    public CommonModelForEventBus(boolean isSync, boolean isPre) {
        this.isPre = isPre;
        this.isSync = isSync;
    }

    /**
     * This single-String constructor sets eventCode, while the two-String one sets status and
     * response instead.
     */
    public CommonModelForEventBus(String code){
        eventCode=code;
    }

    public String getLessonDescription() {
        return lessonDescription;
    }

    public void setLessonDescription(String lessonDescription) {
        this.lessonDescription = lessonDescription;
    }

    public String lessonDescription;

    public CommonModelForEventBus(int error, PremiumInfoDataModel premiumInfoDataModel){
        this.error = error;
        this.premiumInfoDataModel = premiumInfoDataModel;
    }

    public String getEventCode() {
        return eventCode;
    }
}
