/*
 * Bundles a coin total with arrays of LessonScoreDetails and LessonScoreHistory into one object.
 * Jackson skips properties named handler and hibernateLazyInitializer; ignoring other unknown
 * fields is not switched on here.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties({"handler", "hibernateLazyInitializer"})
public class LessonScoreHistorySync {
    int totalCoins;
    LessonScoreDetails[] lessonScoreDetails;
    LessonScoreHistory[] lessonScoreHistory;

    // Argument order is history then details, the reverse of the field order; both arrays are
    // stored without copying.
    public LessonScoreHistorySync(int totalCoins, LessonScoreHistory[] lessonScoreHistory, LessonScoreDetails[] lessonScoreDetails) {
        this.totalCoins = totalCoins;
        this.lessonScoreDetails = lessonScoreDetails;
        this.lessonScoreHistory = lessonScoreHistory;

    }

    public LessonScoreDetails[] getLessonScoreDetails() {
        return lessonScoreDetails;
    }

    public LessonScoreHistory[] getLessonScoreHistory() {
        return lessonScoreHistory;
    }

    public int getTotalCoins() {
        return totalCoins;
    }

    public void setLessonScoreDetails(LessonScoreDetails[] lessonScoreDetails) {
        this.lessonScoreDetails = lessonScoreDetails;
    }

    public void setLessonScoreHistory(LessonScoreHistory[] lessonScoreHistory) {
        this.lessonScoreHistory = lessonScoreHistory;
    }

    public void setTotalCoins(int totalCoins) {
        this.totalCoins = totalCoins;
    }
}
