/*
 * Jackson bean for one balloon game question with its options. Unknown fields are ignored, and the
 * getters and setters let Jackson read and write each property. Fields missing from the JSON keep
 * their defaults: null for strings and options, 0 for coinEarned.
 */
package com.norleto.learn.english.vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BalloonGameData {
    private String id;
    private String question;
    private String type;
    private String title;
    private String level;
    /**
     * A primitive int, so it can't be null and reads 0 when the JSON has no value.
     */
    private int coinEarned;
    /**
     * Kept as the raw string the JSON supplies; it is not parsed here.
     */
    private String lastModified;
    /**
     * A plain array, so it is null when the JSON has no options.
     */
    private BalloonGameOptionData[] options;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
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

    public BalloonGameOptionData[] getOptions() {
        return options;
    }

    public void setOptions(BalloonGameOptionData[] options) {
        this.options = options;
    }
}
