/*
 * One level's settings read from JSON: its level type, last-sync date text, start value, price and
 * availability. Unknown keys are skipped.
 */
package com.norleto.learn.english.vo.pojo.levels;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.norleto.learn.english.vo.Amount;
import com.norleto.learn.english.vo.pojo.LevelType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Levels {
    private LevelType levelType;
    /**
     * Kept as text and not parsed as a date here.
     */
    private String levelLastSyncedDate;
    private String start;
    private Amount price;
    /**
     * A boxed Boolean, so null means the key was absent, and unboxing it without a check throws a
     * NullPointerException. The getIsAvailable and setIsAvailable names bind it to the JSON key
     * isAvailable.
     */
    private Boolean isAvailable;

    public LevelType getLevelType() {
        return levelType;
    }

    public void setLevelType(LevelType levelType) {
        this.levelType = levelType;
    }

    public String getLevelLastSyncedDate() {
        return levelLastSyncedDate;
    }

    public void setLevelLastSyncedDate(String levelLastSyncedDate) {
        this.levelLastSyncedDate = levelLastSyncedDate;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public Amount getPrice() {
        return price;
    }

    public void setPrice(Amount price) {
        this.price = price;
    }

    public Boolean getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(Boolean isAvailable) {
        this.isAvailable = isAvailable;
    }
}
