/*
 * Holds a premium status record: an array of unlocked item strings, a coin total kept as a string,
 * and a PremiumInfo object, each with a getter and setter.
 */
package com.norleto.learn.english.model;

public class PremiumInfoDataModel {

    private String[] unlocked;

    /**
     * Stored as a string, so callers must parse it before doing arithmetic.
     */
    private String totalCoinsEarned;

    private PremiumInfo premiumInfo;

    public PremiumInfo getPremiumInfo() {
        return premiumInfo;
    }

    public String getTotalCoinsEarned() {
        return totalCoinsEarned;
    }

    public String[] getUnlocked() {
        return unlocked;
    }

    public void setPremiumInfo(PremiumInfo premiumInfo) {
        this.premiumInfo = premiumInfo;
    }

    public void setTotalCoinsEarned(String totalCoinsEarned) {
        this.totalCoinsEarned = totalCoinsEarned;
    }

    public void setUnlocked(String[] unlocked) {
        this.unlocked = unlocked;
    }

    @Override
    public String toString() {
        return "ClassPojo [unlocked = " + unlocked + ", totalCoinsEarned = " + totalCoinsEarned + ", premiumInfo = " + premiumInfo + "]";
    }
}
