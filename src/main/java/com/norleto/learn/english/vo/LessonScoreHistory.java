/*
 * Jackson-mapped record of a lesson id, a source string, a completion time kept as text, a coin
 * amount and a total coin count. Unknown JSON fields are skipped on read, and null strings are
 * left out on write.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class LessonScoreHistory {
    int totalCoins;
    String source;
    /**
     * Plain text; no date parsing or format check happens in this class.
     */
    String completedOn;
    String lessonId;
    int coinSpendOrEarned;

    public int getCoinSpendOrEarned() {
        return coinSpendOrEarned;
    }

    public String getCompletedOn() {
        return completedOn;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getSource() {
        return source;
    }

    public int getTotalCoins() {
        return totalCoins;
    }

    public void setCoinSpendOrEarned(int coinSpendOrEarned) {
        this.coinSpendOrEarned = coinSpendOrEarned;
    }

    public void setCompletedOn(String completedOn) {
        this.completedOn = completedOn;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }
}
