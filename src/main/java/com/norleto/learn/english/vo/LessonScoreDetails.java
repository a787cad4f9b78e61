/*
 * Per-lesson score record mapped by Jackson: a lesson id plus coin and score counts. Reading skips
 * unknown JSON fields; writing leaves out a null lessonId, while the int fields are always
 * written, as 0 when unset.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LessonScoreDetails {
    String lessonId;
    int myCoinEarned;
    int canCoinEarn;
    int totalScore;
    /**
     * Jackson ignores this whole property, so it is never read from or written to JSON and stays 0
     * unless the setter is called.
     */
    @JsonIgnore
    int lessonCompletedStatus;

    public int getCanCoinEarn() {
        return canCoinEarn;
    }

    public int getLessonCompletedStatus() {
        return lessonCompletedStatus;
    }

    public String getLessonId() {
        return lessonId;
    }

    public int getMyCoinEarned() {
        return myCoinEarned;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setCanCoinEarn(int canCoinEarn) {
        this.canCoinEarn = canCoinEarn;
    }

    public void setLessonCompletedStatus(int lessonCompletedStatus) {
        this.lessonCompletedStatus = lessonCompletedStatus;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setMyCoinEarned(int myCoinEarned) {
        this.myCoinEarned = myCoinEarned;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
}
