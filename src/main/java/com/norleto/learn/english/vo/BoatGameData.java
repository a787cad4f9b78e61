/*
 * One boat game question read from JSON: its id, question text, type, category, coin reward and
 * last-modified text, plus its answer choices as BoatGameOptionData. Keys the class does not know
 * are skipped rather than failing the read.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BoatGameData {
    private String id;
    private String question;
    private String type;
    private String category;
    /**
     * A primitive int, so a missing coinEarned key leaves it at 0.
     */
    private int coinEarned;
    private String lastModified;
    /**
     * Stays null, not an empty array, when the JSON has no options key, so callers that iterate it
     * must check for null first.
     */
    private BoatGameOptionData[] options;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCoinEarned() {
        return coinEarned;
    }

    public void setCoinEarned(int coinEarned) {
        this.coinEarned = coinEarned;
    }

    public String getLastModified() {
        return lastModified;
    }

    public void setLastModified(String lastModified) {
        this.lastModified = lastModified;
    }

    public BoatGameOptionData[] getOptions() {
        return options;
    }

    public void setOptions(BoatGameOptionData[] options) {
        this.options = options;
    }
}
